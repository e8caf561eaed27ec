/*
 * Displays an HTML info text whose links can be tapped but are drawn without underlines, plus an
 * optional button that opens a URL through an ACTION_VIEW intent. show(text, url) stores both
 * values and then calls show(), which reads them, so a plain show() reuses whatever was stored
 * last.
 */
package cards.baranka.presentation.screens;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProviderInfoScreen extends Screen {
    protected TextView infoText;
    protected Button openButton;
    protected RelativeLayout screen;
    protected ImageButton buttonMenu;

    private String text;
    private String url = null;
    public void show(String text, String url) {
        this.text = text;
        this.url = url;
        show();
    }

    /**
     * Copies the text into a SpannableString, swaps each URLSpan for a URLSpanNoUnderline with the
     * same range and URL, then sets the copy back on the view.
     */
    private void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }
    /**
     * Keeps the link styling applied by URLSpan and only turns the underline off.
     */
    private class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public void show() {
        screen.setVisibility(View.VISIBLE);
        // Html.fromHtml turns the tags into spans and LinkMovementMethod makes the URL spans
        // clickable; stripUnderlines has to come after setText because it reads the spans from the
        // view.
        Spanned html = Html.fromHtml(this.text);

        infoText.setText(html);
        infoText.setMovementMethod(LinkMovementMethod.getInstance());
        stripUnderlines(infoText);

        // The url must be longer than six characters for the button to appear; shorter or null
        // values hide it.
        if (this.url != null && this.url.length() > 6) {
            openButton.setVisibility(View.VISIBLE);
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openURL = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(url));
                    getContext().startActivity(openURL);
                }
            });
        } else {
            openButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hide() {
        screen.setVisibility(View.GONE);
    }

    /**
     * Always reports the back press as handled.
     */
    public boolean backPressed() {
        hide();
        return true;
    }

    @Override
    public boolean isCurrentScreenVisible() {
        return screen.getVisibility() == View.VISIBLE;
    }
}
