package app.browser;

import android.content.DialogInterface;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int code;

    public ExitDialogListener(int code) {
        this.code = code;
    }

    // The code given at construction selects dismissing, cancelling or exiting the process.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.code) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.cancel();
                return;
            case 5:
                dialog.dismiss();
                // falls through
            case 4:
                return;
            case 6:
                System.exit(0);
                return;
            case 7:
                dialog.cancel();
                return;
            case 8:
                System.exit(0);
                return;
            default:
                System.exit(0);
                return;
        }
    }

    private final void onCancelClick(DialogInterface dialog, int which) {

    }

    private final void onNeutralClick(DialogInterface dialog, int which) {

    }
}
