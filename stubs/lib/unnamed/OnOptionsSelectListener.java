// Stand-in for Android-PickerView's OnOptionsSelectListener (not served): the chosen index of each
// wheel (0 for a wheel that is not used) and the view that confirmed.
package unnamed;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
