// Stand-in for androidx.fragment's Fragment: holds its arguments, its activity and the view onCreateView made.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only onCreateView is ever called, once; androidx also calls onAttach, onCreate, onResume and
 * more.
 */
public class Fragment {
    Bundle arguments;
    Activity activity;
    View view;

    public void setArguments(Bundle args) { arguments = args; }
    public Activity getActivity() { return activity; }
    public Context getContext() { return activity; }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
    public View getView() { return view; }
}
