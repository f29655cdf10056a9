package com.lordaren.template.fragments;

// The fragments of MainActivity's bottom panel
public class BottomFragment extends TmeFragment
{
}
