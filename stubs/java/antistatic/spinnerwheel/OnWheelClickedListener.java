/*
 * Stand-in for antistatic.spinnerwheel.OnWheelClickedListener (android-spinnerwheel, not served on
 * Maven Central): told which item of a wheel was tapped.
 */
package antistatic.spinnerwheel;

public interface OnWheelClickedListener {

    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
