package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;

import com.easemob.util.VoiceRecorder;

/**
 * 作业录音: hold the button to record, release to hand the clip back to SubmitHomeWorkActivity
 * (request 10002) as the extras voice (path) and time (seconds).
 */
public class HomeWorkRecorderActivity extends StepActivity implements View.OnClickListener {
	private TextView title, back, record_Btn;
	private VoiceRecorder voiceRecorder;

	@Override
	protected void createContent() {
		setContentView(R.layout.homework_recorder);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		record_Btn = (TextView) findViewById(R.id.record_Btn);
	}

	@Override
	protected void initData() {
		title.setText(getString(R.string.homework_add_voice));
		voiceRecorder = new VoiceRecorder(new Handler());
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		// Returning true claims the whole gesture, so the button keeps receiving the up and cancel
		// events that follow ACTION_DOWN.
		record_Btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					voiceRecorder.startRecording(null, "", getApplicationContext());
					break;
				case MotionEvent.ACTION_UP:
					// The returned length is the clip's duration in seconds. A value of zero or
					// less counts as too short: the file is discarded and the screen stays open
					// for another try.
					int length = voiceRecorder.stopRecoding();
					if (length > 0) {
						Intent data = new Intent();
						data.putExtra("voice", voiceRecorder.getVoiceFilePath());
						data.putExtra("time", length);
						setResult(RESULT_OK, data);
						finish();
					} else {
						voiceRecorder.discardRecording();
						Toast.makeText(getApplicationContext(), getString(R.string.homework_record_short), Toast.LENGTH_SHORT).show();
					}
					break;
				// A cancelled gesture drops the clip and sets no result.
				case MotionEvent.ACTION_CANCEL:
					voiceRecorder.discardRecording();
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			closeOpration();
		}
	}

	@Override
	public void free() {
		// The recorder exists only after initData, hence the null check.
		if (voiceRecorder != null) {
			voiceRecorder.discardRecording();
		}
	}
}
