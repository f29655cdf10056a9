/*
 * Empty base type that CustomSettings extends, so callbacks can carry settings.
 */
package com.dramerio.tmelib;

public class TmeCustomSettings {
}
