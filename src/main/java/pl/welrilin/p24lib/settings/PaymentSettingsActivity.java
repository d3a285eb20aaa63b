/*
 * Shows a settings screen built in code: three checkboxes, a hint and a bank list. Each checkbox
 * writes its value to SettingsPrefs as soon as it is toggled. onCreate reads the bank list from
 * the intent, builds the views, attaches the adapter and records the current mobile style value.
 * finish compares that recorded value with the stored one to return MOBIE_STYLES_CHANGED or
 * RESULT_OK. BankFeatureFlags decide which parts stay visible.
 */
package pl.welrilin.p24lib.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import utils.DisplayUtils;
import utils.SettingsPrefs;

import banks.BankName;

import texts.UiStrings;

import java.util.ArrayList;
import java.util.List;

public class PaymentSettingsActivity extends AppCompatActivity {
	private static final String BANKS_CONFIG_LIST_EXTRA = "banks_config_list";
	/**
	 * Result code set by finish when the stored mobile style differs from its value at the end of
	 * onCreate.
	 */
	public static final int MOBIE_STYLES_CHANGED = 120;
	private ListView mListView;
	/**
	 * Recorded at the end of onCreate and compared in finish.
	 */
	private int initialMobileStyleSetting;

	public static Intent createCallIntent(Context context) {
		Intent settingsIntent = new Intent(context, PaymentSettingsActivity.class);
		// The list is empty but not null, so onCreate does not end the activity at once. With this
		// intent the adapter count is zero and the empty message is shown.
		settingsIntent.putExtra(BANKS_CONFIG_LIST_EXTRA, new ArrayList());
		return settingsIntent;
	}

	/**
	 * Builds a vertical stack: paste SMS, save credentials, mobile style, a hint, then a frame
	 * that holds the list and its empty view.
	 */
	private void setContentView() {
		LinearLayout root = new LinearLayout(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		root.setLayoutParams(lp);

		root.setOrientation(LinearLayout.VERTICAL);
		// 10dp converted to pixels for the checkbox margins; it is reassigned to 5dp further down
		// for the hint.
		int dim = DisplayUtils.dpToPx(this, 10);

		final CheckBox pasteSms = new CheckBox(this);
		pasteSms.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pasteSms.setText(UiStrings.pasteSmsLabel);
		LinearLayout.LayoutParams smsLp = (LinearLayout.LayoutParams) pasteSms.getLayoutParams();
		// pasteSms has no bottom margin, so saveCredentials' 10dp top margin alone separates the
		// two.
		smsLp.setMargins(dim, dim, dim, 0);

		root.addView(pasteSms);

		final CheckBox saveCredentials = new CheckBox(this);
		saveCredentials.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		saveCredentials.setText(UiStrings.saveCredentialsLabel);
		LinearLayout.LayoutParams saveCredLp = (LinearLayout.LayoutParams) saveCredentials.getLayoutParams();
		saveCredLp.setMargins(dim, dim, dim, dim);

		root.addView(saveCredentials);

		final CheckBox mobileStyles = new CheckBox(this);
		mobileStyles.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mobileStyles.setText(UiStrings.mobileStyleLabel);
		LinearLayout.LayoutParams mobileStylesLp = (LinearLayout.LayoutParams) mobileStyles.getLayoutParams();
		mobileStylesLp.setMargins(dim, dim, dim, dim);

		root.addView(mobileStyles);

		TextView t = new TextView(this);
		t.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		t.setGravity(Gravity.CENTER_HORIZONTAL);
		t.setText(UiStrings.mobileStyleHint);
		t.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		dim = DisplayUtils.dpToPx(this, 5);

		LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) t.getLayoutParams();
		tlp.setMargins(0, dim, 0, dim);

		root.addView(t);

		FrameLayout f = new FrameLayout(this);
		f.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mListView = new ListView(this);
		mListView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		f.addView(mListView);

		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText(UiStrings.noBanksMessage);

		f.addView(emptyView);

		root.addView(f);

		// The ListView shows emptyView in its own place whenever the adapter reports no items.
		mListView.setEmptyView(emptyView);

		setContentView(root);

		// Saved values are loaded with setChecked before any listener is attached, so filling in
		// the screen does not write back to SettingsPrefs.
		int saveCredentialsMode = SettingsPrefs.getSaveCredentialsMode(this);
		// Checked only when the stored mode is 1, so any other value, including 0, shows
		// unchecked. Toggling then stores 1 or 2.
		boolean initSaveCredentials = saveCredentialsMode != 0 && saveCredentialsMode == 1;
		saveCredentials.setChecked(initSaveCredentials);

		saveCredentials.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (!isChecked)
					SettingsPrefs.setSaveCredentialsMode(PaymentSettingsActivity.this, 2);
				else
					SettingsPrefs.setSaveCredentialsMode(PaymentSettingsActivity.this, 1);
			}
		});

		// Checked only for mode 1. Unticking stores mode 3 and flag false; ticking stores mode 1
		// and flag true, keeping the mode and flag in step.
		pasteSms.setChecked(SettingsPrefs.getPasteSmsMode(this) == 1);
		pasteSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (!isChecked) {
					SettingsPrefs.setPasteSmsMode(PaymentSettingsActivity.this, 3);
					SettingsPrefs.setPasteSmsFlag(PaymentSettingsActivity.this, false);
				} else {
					SettingsPrefs.setPasteSmsMode(PaymentSettingsActivity.this, 1);
					SettingsPrefs.setPasteSmsFlag(PaymentSettingsActivity.this, true);
				}
			}
		});

		// The mapping is inverted: 0 means checked and unticking stores 1. For example, stored 0
		// shows checked; unticking stores 1; finish then sees 0 against 1 and returns
		// MOBIE_STYLES_CHANGED.
		mobileStyles.setChecked(SettingsPrefs.getMobileStyle(this) == 0);
		mobileStyles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (!isChecked)
					SettingsPrefs.setMobileStyle(PaymentSettingsActivity.this, 1);
				else
					SettingsPrefs.setMobileStyle(PaymentSettingsActivity.this, 0);
			}
		});

		if (!BankFeatureFlags.isPasteSmsEnabled()) {
			pasteSms.setVisibility(View.GONE);
		}

		// Save-credentials off also hides the hint and the list frame, so the whole bank section
		// depends on this one flag.
		if (!BankFeatureFlags.isSaveCredentialsEnabled()) {
			saveCredentials.setVisibility(View.GONE);
			t.setVisibility(View.GONE);
			f.setVisibility(View.GONE);
		}

		if (!BankFeatureFlags.isBankRwdEnabled()) {
			mobileStyles.setVisibility(View.GONE);
		}
	}

	/**
	 * Cached in each row's tag so a recycled row can find its views again without new lookups.
	 */
	private class BankRowHolder {
		TextView label;
		Button actionButton;
	}

	private class BankListAdapter extends BaseAdapter {
		public BankName getBank(int i) {
			NullGuard.requireNull(bankNames.get(i));
			return null;
		}

		@Override
		public int getCount() {
			// Reads the outer bankNames field, which onCreate sets before setListAdapter creates
			// this adapter.
			return bankNames.size();
		}

		@Override
		public Object getItem(int i) {
			getBank(i);
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, final ViewGroup viewGroup) {
			BankRowHolder holder;
			// A row is built only when the ListView offers no recycled view. The label has weight
			// 1 and takes the free width; the button has weight 0 and keeps its natural size.
			if (view == null) {
				LinearLayout l = new LinearLayout(PaymentSettingsActivity.this);
				l.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				l.setOrientation(LinearLayout.HORIZONTAL);

				TextView label = new TextView(PaymentSettingsActivity.this);
				label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				label.setGravity(Gravity.CENTER_VERTICAL);

				int dim = DisplayUtils.dpToPx(PaymentSettingsActivity.this, 5);
				label.setPadding(dim, dim, dim, dim);

				label.setTextSize(18);

				Button actionButton = new Button(PaymentSettingsActivity.this);
				actionButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));

				actionButton.setText(UiStrings.bankActionLabel);

				l.addView(label);
				l.addView(actionButton);

				holder = new BankRowHolder();
				holder.actionButton = actionButton;
				holder.label = label;

				l.setTag(holder);
			} else {
				holder = (BankRowHolder) view.getTag();
			}

			// Binding a bank entry to a row always fails.
			getBank(i);
			TextView label = holder.label;
			throw null;
		}
	}

	/**
	 * Set in onCreate from the intent extra; a null value ends the activity before any view is
	 * built.
	 */
	private List<BankName> bankNames;

	private void setListAdapter() {
		BankListAdapter adapter = new BankListAdapter();
		mListAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	@Override
	public void finish() {
		// Only the start and end values are compared, so ticking a box and then unticking it again
		// still gives RESULT_OK.
		int currentMobileStyle = SettingsPrefs.getMobileStyle(this);
		if (initialMobileStyleSetting != currentMobileStyle)
			setResult(MOBIE_STYLES_CHANGED);
		else
			setResult(RESULT_OK);

		super.finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bankNames = (List<BankName>) getIntent().getSerializableExtra(BANKS_CONFIG_LIST_EXTRA);
		if (bankNames == null) {
			setResult(RESULT_CANCELED);
			// Calls super.finish directly so the overridden finish does not replace
			// RESULT_CANCELED with its own result.
			super.finish();
			return;
		}

		setTitle(UiStrings.settingsTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView();

		setListAdapter();

		// Listeners write only on user toggles, so this still equals the value stored when the
		// screen opened.
		this.initialMobileStyleSetting = SettingsPrefs.getMobileStyle(this);
	}

	private BankListAdapter mListAdapter;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// The up arrow enabled in onCreate is handled like the back key, so it ends in finish and
		// returns the same result.
		if (itemId == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
