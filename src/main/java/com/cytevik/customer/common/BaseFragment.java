package com.cytevik.customer.common;

import androidx.fragment.app.Fragment;

/**
 * Common parent of the app's screens' fragments.
 */
public class BaseFragment extends Fragment {
}
