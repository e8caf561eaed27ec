/*
 * An empty fragment: layout id 0 makes it create no view.
 */
package ru.zalsavel.core.fragment

import androidx.fragment.app.Fragment

class DummyFragment : Fragment(0)
