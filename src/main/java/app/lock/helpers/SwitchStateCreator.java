/*
 * Parcelable creator that rebuilds SwitchView.SavedState from a parcel, with null as the
 * constructor's second argument, and sizes arrays of that type.
 */
package app.lock.helpers;

public final class SwitchStateCreator implements android.os.Parcelable.Creator {
    @Override
    public Object createFromParcel(android.os.Parcel parcel) {
        return new com.dorreria.lockscreenios.common.setting.SwitchView.SavedState(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new com.dorreria.lockscreenios.common.setting.SwitchView.SavedState[size];
    }
}
