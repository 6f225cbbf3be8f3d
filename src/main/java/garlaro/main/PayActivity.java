/*
 * Shows the pay layout, whose button starts MainActivity through an Intent; finish is not called,
 * so this screen stays beneath it.
 */
package garlaro.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.luckybird.mssj2.shiboyun.R;

public class PayActivity extends Activity {
	private Button back;
	private String propId = null;
	private boolean mIsAniming = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		back = findViewById(R.id.button1);
		// The button is looked up after setContentView, which the lookup needs.
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(PayActivity.this,MainActivity.class);
				startActivity(in);
			}
			
		});
	}

}
