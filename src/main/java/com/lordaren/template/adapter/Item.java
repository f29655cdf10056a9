/*
 * Wraps one store theme from the settings as a row of ThemeAdapter.
 */
package com.lordaren.template.adapter;

import com.dramerio.genericthemelibrary.objects.CustomSettings;

public class Item
{
    public CustomSettings.Theme theme;

    public Item(CustomSettings.Theme theme)
    {
        this.theme = theme;
    }
}
