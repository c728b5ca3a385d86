/* Stand-in for androidx.lifecycle's ReportFragment (below API 29): reports its activity's start and resume. */
package unnamed;

import android.app.Fragment;

public class ue extends Fragment {
    public d5 a;

    @Override
    public void onStart() {
        super.onStart();
        if (a != null) {
            a.onActivityPostStarted(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (a != null) {
            a.onActivityPostResumed(getActivity());
        }
    }
}
