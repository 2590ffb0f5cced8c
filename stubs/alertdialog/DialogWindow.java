// Stand-in for the app's alert dialog window: only the members the app calls.
package alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

public class DialogWindow extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final AlertController controller;
    private final AlertParams params;
    private Button firstButton;

    public DialogWindow(AlertParams params) {
        super(params.context);
        this.params = params;
        Context context = params.context;
        controller = new AlertController(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (params.title != null) {
            TextView title = new TextView(context);
            title.setText(params.title);
            title.setTextSize(20);
            root.addView(title);
        }
        if (params.message != null) {
            TextView message = new TextView(context);
            message.setText(params.message);
            message.setPadding(0, padding, 0, padding);
            root.addView(message);
        }
        if (params.adapter != null) {
            ListView list = controller.listView;
            list.setAdapter(params.adapter);
            list.setOnItemClickListener(this);
            if (params.singleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (params.checkedItem >= 0) {
                    list.setItemChecked(params.checkedItem, true);
                    list.setSelection(params.checkedItem);
                }
            }
            root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (params.secondButtonText != null) {
            buttons.addView(button(context, params.secondButtonText));
        }
        if (params.firstButtonText != null) {
            firstButton = button(context, params.firstButtonText);
            buttons.addView(firstButton);
        }
        if (buttons.getChildCount() > 0) {
            root.addView(buttons);
        }
        setContentView(root);
    }

    private Button button(Context context, CharSequence text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View view) {
        boolean first = view == firstButton;
        DialogInterface.OnClickListener listener = first ? params.firstButtonListener : params.secondButtonListener;
        if (listener != null) {
            listener.onClick(this, first ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
        }
        dismiss();
    }

    // A single-choice list leaves closing to its listener; a plain list closes after the pick.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (params.onClickListener != null) {
            params.onClickListener.onClick(this, position);
        }
        if (!params.singleChoice) {
            dismiss();
        }
    }
}
