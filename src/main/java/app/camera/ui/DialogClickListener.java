package app.camera.ui;

import android.content.DialogInterface;

// Kinds 1 and default (utilcode CommonUtils internals) are left out: nothing creates them.

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int buttonAction;

    public DialogClickListener(final int buttonAction) {
        this.buttonAction = buttonAction;
    }

    private final void ignoreClick(final DialogInterface dialog, final int which) {}

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only buttonAction decides; which button was pressed is ignored. 0 dismisses, 2 does
        // nothing.
        switch (buttonAction) {
            case 0:
                dialog.dismiss();
                break;
            case 2:
                break;
        }
    }
}
