/*
 * Binds the pass-code screen layout to typed fields: ten digit keys, a delete/cancel label, an
 * emergency label, a lock icon, the passcode display and five spacer views. bind looks up each
 * child by its ID in a fixed order. At the first one missing, it stops and throws a
 * NullPointerException naming the resource, and an instance is built only when all 26 lookups
 * succeed. inflate adds the layout into a required parent and then binds against that parent. The
 * six guidelines and one text view are checked for presence but not kept as fields.
 */
package app.ui.binding;

import androidx.viewbinding.ViewBindings;

import com.dorreria.lockscreenios.R;

import java.util.Objects;

/**
 * Instances are made only by bind after every null check, so each public field is non-null once an
 * instance exists.
 */
public final class PassCodeScreenBinding {
    /**
     * Stores the view passed to bind, which under inflate is the parent the layout was added to
     * rather than the inflated layout's top view.
     */
    private final android.view.View rootView;
    /**
     * Digit keys 0 through 9, each found by the matching button_N ID.
     */
    public final com.dorreria.lockscreenios.me.NumberImageView button0;
    public final com.dorreria.lockscreenios.me.NumberImageView button1;
    public final com.dorreria.lockscreenios.me.NumberImageView button2;
    public final com.dorreria.lockscreenios.me.NumberImageView button3;
    public final com.dorreria.lockscreenios.me.NumberImageView button4;
    public final com.dorreria.lockscreenios.me.NumberImageView button5;
    public final com.dorreria.lockscreenios.me.NumberImageView button6;
    public final com.dorreria.lockscreenios.me.NumberImageView button7;
    public final com.dorreria.lockscreenios.me.NumberImageView button8;
    public final com.dorreria.lockscreenios.me.NumberImageView button9;
    public final com.dorreria.lockscreenios.common.TextViewCustomFont deleteCancel;
    public final com.dorreria.lockscreenios.common.TextViewCustomFont emergency;
    public final android.widget.ImageView lockIcon;
    public final com.dorreria.lockscreenios.common.PasscodeView passCodeView;
    /**
     * Spacers are typed as plain View, so any view class under their IDs is accepted.
     */
    public final android.view.View spaceHorizontal1;
    public final android.view.View spaceHorizontal2;
    public final android.view.View spaceHorizontal3;
    public final android.view.View spaceVertical1;
    public final android.view.View spaceVertical2;

    /**
     * Receives the root plus all 26 looked-up views. The guidelines and textViewCustomFont are
     * accepted but not stored, so their presence is enforced without being exposed.
     */
    private PassCodeScreenBinding(
            android.view.View rootView,
            com.dorreria.lockscreenios.me.NumberImageView button0,
            com.dorreria.lockscreenios.me.NumberImageView button1,
            com.dorreria.lockscreenios.me.NumberImageView button2,
            com.dorreria.lockscreenios.me.NumberImageView button3,
            com.dorreria.lockscreenios.me.NumberImageView button4,
            com.dorreria.lockscreenios.me.NumberImageView button5,
            com.dorreria.lockscreenios.me.NumberImageView button6,
            com.dorreria.lockscreenios.me.NumberImageView button7,
            com.dorreria.lockscreenios.me.NumberImageView button8,
            com.dorreria.lockscreenios.me.NumberImageView button9,
            com.dorreria.lockscreenios.common.TextViewCustomFont deleteCancel,
            com.dorreria.lockscreenios.common.TextViewCustomFont emergency,
            androidx.constraintlayout.widget.Guideline guideline3,
            androidx.constraintlayout.widget.Guideline guideline4,
            androidx.constraintlayout.widget.Guideline horizontalBottomSpace,
            androidx.constraintlayout.widget.Guideline horizontalTopSpace,
            android.widget.ImageView lockIcon,
            com.dorreria.lockscreenios.common.PasscodeView passCodeView,
            android.view.View spaceHorizontal1,
            android.view.View spaceHorizontal2,
            android.view.View spaceHorizontal3,
            android.view.View spaceVertical1,
            android.view.View spaceVertical2,
            com.dorreria.lockscreenios.common.TextViewCustomFont textViewCustomFont,
            androidx.constraintlayout.widget.Guideline verticalEndSpace,
            androidx.constraintlayout.widget.Guideline verticalStartSpace
    ) {
        this.rootView = rootView;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.deleteCancel = deleteCancel;
        this.emergency = emergency;
        this.lockIcon = lockIcon;
        this.passCodeView = passCodeView;
        this.spaceHorizontal1 = spaceHorizontal1;
        this.spaceHorizontal2 = spaceHorizontal2;
        this.spaceHorizontal3 = spaceHorizontal3;
        this.spaceVertical1 = spaceVertical1;
        this.spaceVertical2 = spaceVertical2;
    }

    /**
     * Walks the IDs in a fixed order and reuses id, so a failed check hands missing the ID that
     * just failed. The first absent view aborts the bind, and later IDs are never looked up.
     */
    public static PassCodeScreenBinding bind(android.view.View view) {
        int id = R.id.button_0;
        // The cast is checked only at runtime: a view of a different class under this ID throws
        // ClassCastException before the null check is reached.
        com.dorreria.lockscreenios.me.NumberImageView button0 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        // missing always throws, so this return never yields a value; it only lets the method end
        // here as far as the type checker is concerned.
        if (button0 == null) return missing(view, id);

        id = R.id.button_1;
        com.dorreria.lockscreenios.me.NumberImageView button1 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button1 == null) return missing(view, id);

        id = R.id.button_2;
        com.dorreria.lockscreenios.me.NumberImageView button2 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button2 == null) return missing(view, id);

        id = R.id.button_3;
        com.dorreria.lockscreenios.me.NumberImageView button3 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button3 == null) return missing(view, id);

        id = R.id.button_4;
        com.dorreria.lockscreenios.me.NumberImageView button4 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button4 == null) return missing(view, id);

        id = R.id.button_5;
        com.dorreria.lockscreenios.me.NumberImageView button5 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button5 == null) return missing(view, id);

        id = R.id.button_6;
        com.dorreria.lockscreenios.me.NumberImageView button6 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button6 == null) return missing(view, id);

        id = R.id.button_7;
        com.dorreria.lockscreenios.me.NumberImageView button7 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button7 == null) return missing(view, id);

        id = R.id.button_8;
        com.dorreria.lockscreenios.me.NumberImageView button8 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button8 == null) return missing(view, id);

        id = R.id.button_9;
        com.dorreria.lockscreenios.me.NumberImageView button9 = (com.dorreria.lockscreenios.me.NumberImageView) ViewBindings.findChildViewById(view, id);
        if (button9 == null) return missing(view, id);

        id = R.id.delete_cancel;
        com.dorreria.lockscreenios.common.TextViewCustomFont deleteCancel =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (deleteCancel == null) return missing(view, id);

        id = R.id.emergency;
        com.dorreria.lockscreenios.common.TextViewCustomFont emergency =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (emergency == null) return missing(view, id);

        // Order decides only which error is raised. If several views are absent, the message names
        // whichever comes first here, so a missing guideline is reported before a missing lock
        // icon.
        id = R.id.guideline_horizontal_3;
        androidx.constraintlayout.widget.Guideline guideline3 =
                (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
        if (guideline3 == null) return missing(view, id);

        id = R.id.guideline_horizontal_4;
        androidx.constraintlayout.widget.Guideline guideline4 =
                (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
        if (guideline4 == null) return missing(view, id);

        id = R.id.horizontal_bottom_space;
        androidx.constraintlayout.widget.Guideline horizontalBottomSpace =
                (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
        if (horizontalBottomSpace == null) return missing(view, id);

        id = R.id.horizontal_top_space;
        androidx.constraintlayout.widget.Guideline horizontalTopSpace =
                (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
        if (horizontalTopSpace == null) return missing(view, id);

        id = R.id.icon_lock;
        android.widget.ImageView lockIcon = (android.widget.ImageView) ViewBindings.findChildViewById(view, id);
        if (lockIcon == null) return missing(view, id);

        id = R.id.pass_code_view;
        com.dorreria.lockscreenios.common.PasscodeView passCodeView =
                (com.dorreria.lockscreenios.common.PasscodeView) ViewBindings.findChildViewById(view, id);
        if (passCodeView == null) return missing(view, id);

        // Spacer lookups need no cast, since the field type is plain View.
        id = R.id.space_horizontal_1;
        android.view.View spaceHorizontal1 = ViewBindings.findChildViewById(view, id);
        if (spaceHorizontal1 == null) return missing(view, id);

        id = R.id.space_horizontal_2;
        android.view.View spaceHorizontal2 = ViewBindings.findChildViewById(view, id);
        if (spaceHorizontal2 == null) return missing(view, id);

        id = R.id.space_horizontal_3;
        android.view.View spaceHorizontal3 = ViewBindings.findChildViewById(view, id);
        if (spaceHorizontal3 == null) return missing(view, id);

        id = R.id.space_vertical_1;
        android.view.View spaceVertical1 = ViewBindings.findChildViewById(view, id);
        if (spaceVertical1 == null) return missing(view, id);

        // This ID is spelled with a double underscore, and the lookup only succeeds if the layout
        // uses the same spelling.
        id = R.id.space__vertical_2;
        android.view.View spaceVertical2 = ViewBindings.findChildViewById(view, id);
        if (spaceVertical2 == null) return missing(view, id);

        // Checked for presence only, like the guidelines; nothing in the binding holds it
        // afterwards.
        id = R.id.textViewCustomFont;
        com.dorreria.lockscreenios.common.TextViewCustomFont textViewCustomFont =
                (com.dorreria.lockscreenios.common.TextViewCustomFont) ViewBindings.findChildViewById(view, id);
        if (textViewCustomFont == null) return missing(view, id);

        id = R.id.vertical_end_space;
        androidx.constraintlayout.widget.Guideline verticalEndSpace =
                (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
        if (verticalEndSpace == null) return missing(view, id);

        id = R.id.vertical_start_space;
        androidx.constraintlayout.widget.Guideline verticalStartSpace =
                (androidx.constraintlayout.widget.Guideline) ViewBindings.findChildViewById(view, id);
        if (verticalStartSpace == null) return missing(view, id);

        // The view passed in becomes rootView, and the remaining arguments follow the
        // constructor's parameter order exactly. Adding a view therefore means changing both lists
        // in step.
        return new PassCodeScreenBinding(
                view,
                button0,
                button1,
                button2,
                button3,
                button4,
                button5,
                button6,
                button7,
                button8,
                button9,
                deleteCancel,
                emergency,
                guideline3,
                guideline4,
                horizontalBottomSpace,
                horizontalTopSpace,
                lockIcon,
                passCodeView,
                spaceHorizontal1,
                spaceHorizontal2,
                spaceHorizontal3,
                spaceVertical1,
                spaceVertical2,
                textViewCustomFont,
                verticalEndSpace,
                verticalStartSpace
        );
    }

    /**
     * Declared to return the binding type so bind can write return missing(...), though it never
     * returns normally.
     */
    private static PassCodeScreenBinding missing(android.view.View view, int id) {
        // getResourceName turns the ID into its package:type/entry name for the message; an ID
        // unknown to the resources throws Resources.NotFoundException instead.
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + name);
    }

    /**
     * Requires a non-null parent and always attaches the inflated layout to it. It then binds
     * against the parent, so the fields are found among that parent's descendants.
     */
    public static PassCodeScreenBinding inflate(android.view.LayoutInflater inflater,
                                                android.view.ViewGroup parent) {
        // A null parent fails here with a NullPointerException whose message is "parent", before
        // any inflation happens.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root, this inflate overload attaches the layout to it and returns the
        // root. That is why the result is ignored and bind uses parent.
        inflater.inflate(R.layout.pass_code_screen, parent);
        // Lookups run on the whole parent, so views that the parent already holds under the same
        // IDs may be found in place of the newly inflated ones.
        return bind(parent);
    }
}
