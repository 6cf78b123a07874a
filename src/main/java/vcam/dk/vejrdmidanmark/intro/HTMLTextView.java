/*
 * A TextView that parses its text as HTML once, during construction, so markup written in the
 * layout XML shows up as styled text.
 */
package vcam.dk.vejrdmidanmark.intro;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HTMLTextView extends androidx.appcompat.widget.AppCompatTextView {

    // default constructors/initializer
    public HTMLTextView(Context context) {
        super(context);
        init();
    }

    public HTMLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HTMLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Only text present at construction is parsed. Text set later through setText is shown as
        // a plain string.
        setText(Html.fromHtml(this.getText().toString()));
    }
}
