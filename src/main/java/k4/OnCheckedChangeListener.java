package k4;

import com.dorreria.lockscreenios.common.setting.SwitchView;

/**
 * Told when a SwitchView is tapped or set through setCheckedAndNotify.
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged(SwitchView view, boolean isChecked);
}
