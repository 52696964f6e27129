/*
 * Checks, under Robolectric, how MessageAdapter lays out three kinds of message: own messages on
 * the right with the right bubble, other players' messages on the left with the left bubble, and
 * status messages centred with no background. One row view is inflated and then passed back as the
 * convertView for the next two positions. That makes the test also prove that getView resets
 * gravity and background on a recycled row, instead of keeping the previous message's settings.
 */
package nl.vellalix.dartpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    @Test
    public void rowsOwnRightOtherLeftStatusCentredWithoutBubble() {
        Context app = RuntimeEnvironment.getApplication();
        // The three messages differ only in their two flags: (true, false) is expected on the
        // right, (false, false) on the left and (false, true) centred.
        MessageAdapter adapter = new MessageAdapter(app, new ArrayList<>(Arrays.asList(
                new Message("Game on", true, false),
                new Message("Good luck", false, false),
                new Message("Player 2 joined", false, true))));
        FrameLayout parent = new FrameLayout(app);

        View row = adapter.getView(0, null, parent);
        // This TextView is kept and checked after each recycle, which works only because getView
        // is expected to return the same row object.
        TextView text = row.findViewById(R.id.R501PreChatTxtRight);
        assertRow(text, "Game on", Gravity.RIGHT, R.drawable.chat_box_right);

        // The recycled row takes the next message's side and bubble.
        assertEquals(row, adapter.getView(1, row, parent));
        assertRow(text, "Good luck", Gravity.LEFT, R.drawable.chat_box_left);

        adapter.getView(2, row, parent);
        assertEquals("Player 2 joined", text.getText().toString());
        assertEquals(Gravity.CENTER, ((LinearLayout.LayoutParams) text.getLayoutParams()).gravity);
        assertNull(text.getBackground());
    }

    /**
     * Compares the text, the LinearLayout gravity and the drawable resource the background was
     * created from, read through the Robolectric shadow; the cast assumes the TextView sits in a
     * LinearLayout.
     */
    private static void assertRow(TextView text, String message, int gravity, int bubble) {
        assertEquals(message, text.getText().toString());
        assertEquals(gravity, ((LinearLayout.LayoutParams) text.getLayoutParams()).gravity);
        assertEquals(bubble, shadowOf(text.getBackground()).getCreatedFromResId());
    }
}
