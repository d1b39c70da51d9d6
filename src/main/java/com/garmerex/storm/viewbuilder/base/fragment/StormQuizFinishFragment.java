/*
 * Shows the result screen of a quiz, inflating a win or lose layout depending on the "win"
 * argument. On a loss it lists each question whose "quiz_states" entry is false, with its failure
 * text, and adds the page's lose links. On a win it shows the win message, the badge image and an
 * achievement toast, and adds the win links. Link buttons carry their array index as a tag, and
 * onClick uses isWin to choose which array that index is read from. Home finishes the activity;
 * retake starts the quiz activity again on the same file.
 */
package com.garmerex.storm.viewbuilder.base.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmerex.storm.language.lib.manager.LanguageManager;
import com.garmerex.storm.lib.Dimension;
import com.garmerex.storm.lib.helper.URIHelper;
import com.garmerex.storm.lib.manager.BundleManager;
import com.garmerex.storm.lib.util.BitmapUtil;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.base.activity.StormQuizActivity;
import com.garmerex.storm.viewbuilder.base.application.StormApplication;
import com.garmerex.storm.viewbuilder.model.QuizPage;
import com.garmerex.storm.viewbuilder.model.property.LinkProperty;
import com.garmerex.storm.viewbuilder.model.property.TimerLinkProperty;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StormQuizFinishFragment extends StormFragment implements View.OnClickListener {

	public TextView loseTitle;
	public TextView winTitle;
	public Button retake;
	public Button home;

	private QuizPage page;
	private boolean isWin;

	public boolean isWin() {
		return isWin;
	}

	public QuizPage getPage() {
		return page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read here, before onActivityCreated, because it chooses which layout to inflate.
		isWin = getArguments().getBoolean("win", false);
		View root;
		if (isWin) {
			root = getContentView(R.layout.quiz_win, container);
		} else {
			root = getContentView(R.layout.quiz_lose, container);
		}
		// findViewById returns null for ids the chosen layout lacks, so some of these fields can
		// stay null, hence the checks below and in setViewTexts.
		loseTitle = findViewById(R.id.lose_title);
		winTitle = findViewById(R.id.win_title);
		retake = findViewById(R.id.retake);
		home = findViewById(R.id.home_button);
		if (retake != null) {
			retake.setOnClickListener(this);
		}
		if (home != null) {
			home.setOnClickListener(this);
		}
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(LanguageManager.getInstance().getValue(getContext(), "_TITLE_RESULTS"));
		// The quiz arrives under "quiz", not "payload". In answers, a false entry marks a question
		// that gets a reminder row with its failure text.
		page = (QuizPage) getArguments().getSerializable("quiz");
		boolean[] answers = getArguments().getBooleanArray("quiz_states");
		setViewTexts();
		if (!isWin) {
			((TextView) findViewById(R.id.label)).setText(LanguageManager.getInstance().getValue(getContext(), "_TEST_REMEMBER").toUpperCase());
			ViewGroup container = (ViewGroup) findViewById(R.id.remember_container);
			findViewById(R.id.retake).setOnClickListener(this);

			if (page.getLoseMessage() != null && !TextUtils.isEmpty(page.getLoseMessage().getContent())) {
				loseTitle.setText(page.getLoseMessage().getContent());
			} else {
				loseTitle.setVisibility(View.GONE);
			}

			// Index i links answers to page.getChildren(), so children must have at least as many
			// entries. The row number is 1-based, so a miss on the third question (i = 2) shows
			// "3".
			for (int i = 0; i < answers.length; i++) {
				if (!answers[i]) {
					View row = LayoutInflater.from(getActivity()).inflate(R.layout.quiz_remember_row, container, false);
					((TextView) row.findViewById(R.id.number_label)).setText("" + (i + 1));
					((TextView) row.findViewById(R.id.title)).setText(page.getChildren()[i].getTitle().getContent());
					((TextView) row.findViewById(R.id.description)).setText(page.getChildren()[i].getFailure().getContent());
					((TextView) row.findViewById(R.id.description)).setVisibility(View.VISIBLE);
					container.addView(row);
				}
			}
			// Hides the divider of the last row added, so there is no line after the list. The
			// container must hold at least one child here.
			container.getChildAt(container.getChildCount()-1).findViewById(R.id.divider).setVisibility(View.GONE);

			//Do related links
			if (page.getLoseRelatedLinks() != null) {
				ViewGroup embeddedLinksContainer = (ViewGroup) findViewById(R.id.related_container);
				embeddedLinksContainer.removeAllViews();
				int index = 0;
				for (LinkProperty p : page.getLoseRelatedLinks()) {
					if (p != null) {
						View embeddedLinkView = LayoutInflater.from(getContext()).inflate(R.layout.stub_embedded_link, embeddedLinksContainer, false);
						Button linkButton = (Button) embeddedLinkView.findViewById(R.id.button);
						if (p.getTitle() != null && p.getTitle().getContent() != null) {
							linkButton.setText(p.getTitle().getContent());
						}
						// The tag stores the link's position in the full array, where onClick looks
						// it up, so a null link before it is counted too.
						linkButton.setTag(index);
						linkButton.setOnClickListener(this);
						embeddedLinksContainer.addView(embeddedLinkView);
					}
					index++;
				}
				// Shown whenever the array is non-empty, even if every entry was null and no
				// button was added.
				if (page.getLoseRelatedLinks().length > 0) {
					embeddedLinksContainer.setVisibility(View.VISIBLE);
				}
			}

		} else {
			if (page.getWinMessage() != null && !TextUtils.isEmpty(page.getWinMessage().getContent())) {
				winTitle.setText(page.getWinMessage().getContent());
			} else {
				winTitle.setVisibility(View.GONE);
			}
			loadBadge();

			if (page.getWinRelatedLinks() != null) {
				ViewGroup embeddedLinksContainer = (ViewGroup) findViewById(R.id.related_container);
				embeddedLinksContainer.removeAllViews();
				int index = 0;
				for (LinkProperty p : page.getWinRelatedLinks()) {

					if (p != null) {
						View embeddedLinkView = LayoutInflater.from(getContext()).inflate(R.layout.stub_embedded_link, embeddedLinksContainer, false);
						Button linkButton = (Button) embeddedLinkView.findViewById(R.id.button);
						if (p.getTitle() != null && p.getTitle().getContent() != null) {
							linkButton.setText(p.getTitle().getContent());
						}
						linkButton.setTag(index);
						linkButton.setOnClickListener(this);
						embeddedLinksContainer.addView(embeddedLinkView);
					}
					index++;
				}
				if (page.getWinRelatedLinks().length > 0) {
					embeddedLinksContainer.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// home and retake are matched by identity first. All link buttons share R.id.button and
		// are told apart by their tag.
		if (v == home) {
			getActivity().finish();
		} else if (v == retake) {
			StormApplication application = ((StormApplication) getActivity().getApplication());
			// Looks up the activity class registered for "QuizPage" and passes it the same file,
			// so the quiz starts over. Finishing this activity takes the result screen off the
			// back stack.
			Intent retake = new Intent(getActivity(), application.getIntentHelper().getActivityForPage(application, "QuizPage"));
			retake.putExtra("file_name", ((StormQuizActivity) getActivity()).getFile().toString()); // Pass through the file
			startActivity(retake);
			getActivity().finish();
		} else if (v.getId() == R.id.button) {
			int index = (Integer) v.getTag();
			LinkProperty link;
			if (isWin()) {
				// The index is valid because it was taken from this same array while the buttons
				// were built.
				link = getPage().getWinRelatedLinks()[index];
			} else {
				link = getPage().getLoseRelatedLinks()[index];
			}
			// Timer links toggle a timer on the pressed button instead of opening the link.
			if (link instanceof TimerLinkProperty) {
				((TimerLinkProperty)link).toggleTimer(v);
			} else {
				link.handleClick(v.getContext());
			}
		}
	}

	/**
	 * Sets localised labels by LanguageManager key, skipping buttons that are absent from the
	 * inflated layout.
	 */
	public void setViewTexts() {
		if (home != null)
			home.setText(LanguageManager.getInstance().getValue(getContext(), "_TEST_HOME"));
		if (retake != null)
			retake.setText(LanguageManager.getInstance().getValue(getContext(), "_TEST_AGAIN"));

	}

	public void loadBadge ( ) {
		ImageView badge = (ImageView) findViewById(R.id.badge_icon);
		// Remote http or https icons go straight to ImageLoader. Any other scheme is read from the
		// bundle, switching to fallbackSrc when the file does not exist.
		Uri uriPath = URIHelper.getUriForAutoFile(getContext(), page.getBadge().getIcon().getSrc());
		if (!uriPath.getScheme().equals("http") && !uriPath.getScheme().equals("https")) {
			if (!BundleManager.getInstance().fileExists(getContext(), uriPath)) {
				uriPath = URIHelper.getUriForAutoFile(getContext(), page.getBadge().getIcon().getFallbackSrc());
			}
			byte[] data = BundleManager.getInstance().readFile(getContext(), uriPath);
			Dimension dimen = new Dimension(getContext());
			// The toast is shown only when file data was read. If decoding fails, it is still
			// shown, just without images.
			if (data != null) {
				BitmapFactory.Options opt = new BitmapFactory.Options();

				Bitmap mut = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
				View toastView = getActivity().getLayoutInflater().inflate(R.layout.achievement_toast, null);
				ImageView icon = (ImageView) toastView.findViewById(R.id.icon);
				TextView title = (TextView) toastView.findViewById(R.id.title);
				TextView m = (TextView) toastView.findViewById(R.id.message);

				if (mut != null) {
					// Copied to a mutable ARGB_8888 bitmap before the decoded one is recycled,
					// then passed to maxResizeToWidthRatio with the screen width.
					Bitmap img = mut.copy(Bitmap.Config.ARGB_8888, true);
					mut.recycle();
					img = BitmapUtil.maxResizeToWidthRatio(img, dimen.getScreenWidth());
					badge.setImageBitmap(img);
					// Produce a tiny version for the toast
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// inSampleSize 4 decodes at a quarter of each side, so a 400x400 badge becomes
					// 100x100 for the toast icon.
					opts.inSampleSize = 4;
					Bitmap smallBadge = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
					icon.setImageDrawable(new BitmapDrawable(getResources(), smallBadge));

				}
				title.setText(LanguageManager.getInstance().getValue(getContext(),"_TEST_ACHIEVEMENT"));
				// The toast message is the title of the hosting StormQuizActivity's question page,
				// so the host must be that type.
				m.setText(((StormQuizActivity)getActivity()).getQuestionPage().getTitle().getContent());

				Toast t = new Toast(getContext());
				t.setView(toastView);
				t.setDuration(Toast.LENGTH_LONG);
				// Pinned to the top of the screen, 30 pixels down.
				t.setGravity(Gravity.TOP, 0, 30);
				t.show();

			}
		} else {
			ImageLoader.getInstance().displayImage(uriPath.toString(), badge, StormApplication.getImageOptions());
		}
	}
}
