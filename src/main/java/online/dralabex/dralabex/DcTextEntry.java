/*
 * Builds a vertical layout holding an edit field and a button, both filled from the launching
 * intent's extras. The button returns the typed text and finishes the activity.
 */
package online.dralabex.dralabex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Text entry dialog for the engine: its button hands back the text as "text" with RESULT_OK;
 * back hands back RESULT_CANCELED.
 */
public class DcTextEntry extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be present, because every field below reads from this bundle without a
		// null check.
		Bundle extras = getIntent().getExtras();

		// Final so that the click listener can read the typed text when the button is pressed.
		final EditText text = new EditText(this);
		text.setHint(extras.getString("hint"));
		text.setText(extras.getString("current"));
		text.setInputType(extras.getInt("editType"));

		Button button = new Button(this);
		button.setText(extras.getString("acceptButton"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(RESULT_OK, new Intent().putExtra("text", text.getText().toString()));
				finish();
			}
		});

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(text);
		layout.addView(button);
		setContentView(layout);
	}
}
