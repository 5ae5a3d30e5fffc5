// Stand-in for the confirm dialog of an unknown library, under the name the app uses: a(text) the
// message, a(text, listener) and b(text, listener) the two buttons, a() show, b() dismiss.
package a.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class a_2 {
    private final Dialog dialog;
    private final TextView messageText;
    private final Button positiveButton, negativeButton;

    public a_2(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageText = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        layout.addView(messageText);
        layout.addView(positiveButton);
        layout.addView(negativeButton);
        dialog.setContentView(layout);
    }

    public void a(String message) {
        messageText.setText(message);
    }

    public void a(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void b(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }

    public void a() {
        dialog.show();
    }

    public void b() {
        dialog.dismiss();
    }
}
