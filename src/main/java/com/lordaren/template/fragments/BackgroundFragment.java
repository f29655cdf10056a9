package com.lordaren.template.fragments;

// The fragments behind MainActivity's bottom panel
public class BackgroundFragment extends TmeFragment
{
}
