/*
 * A grid quiz where each option row holds one radio per category column. The user picks a category
 * for every option, and the answer counts as correct only when each row's picked column matches
 * the answer array. createView builds a header row of category names and one row per option,
 * restoring earlier picks from selected. onClick keeps a single checked radio per row and
 * recomputes correct. It finds rows through root, so createView must have run first.
 */
package com.garmerex.storm.viewbuilder.lib.view.squiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmerex.storm.lib.util.ViewUtils;
import com.garmerex.storm.viewbuilder.R;
import com.garmerex.storm.viewbuilder.model.property.TextProperty;

import java.util.ArrayList;
import java.util.Arrays;

public class CategorySelectionQuestion extends QuizQuestion {
    private boolean correct;
    private TextProperty[] options;
    private TextProperty[] categories;
    /**
     * answer[i] is the expected column for option i; onClick reads one entry per selected entry,
     * so it must be at least as long as options.
     */
    private int[] answer;

    /**
     * Set by createView and used by onClick to find the rows; transient keeps it out of serialised
     * question data.
     */
    private transient LinearLayout root;

    /**
     * One chosen column per option; new int[] fills it with 0, so the first column starts checked
     * in every row.
     */
    private int[] selected;

    @Override
    public String toString() {
        return "CategorySelectionQuestion(correct=" + this.isCorrect() + ", options=" + Arrays.deepToString(this.getOptions()) + ", categories=" + Arrays.deepToString(this.getCategories()) + ", answer=" + Arrays.toString(this.getAnswer()) + ", root=" + this.root + ", selected=" + Arrays.toString(this.selected) + ")";
    }

    /* Getters */
    @Override
    public boolean isCorrect() {
        return correct;
    }

    public TextProperty[] getOptions() {
        return options;
    }

    public TextProperty[] getCategories() {
        return categories;
    }

    public int[] getAnswer() {
        return answer;
    }

    @Override
    public View createView(Context c) {
        //Root of view
        root = (LinearLayout) LayoutInflater.from(c).inflate(R.layout.s_category_selection_question, null, false);

        //Inject categories if any
        if (categories != null) {
            // The header reuses the option row layout with its divider hidden; weightSum equal to
            // the category count gives every column an equal share, matching the option rows.
            View header = LayoutInflater.from(c).inflate(R.layout.s_category_selection_question_option_row, root, false);
            header.findViewById(R.id.divider).setVisibility(View.GONE);
            ((LinearLayout) header.findViewById(R.id.content_container)).setWeightSum(categories.length);

            for (TextProperty category : categories) {
                View item = LayoutInflater.from(c).inflate(R.layout.s_category_selection_question_header_column, ((LinearLayout) header.findViewById(R.id.content_container)), false);
                ((TextView) item.findViewById(R.id.option_text)).setText(category.getContent());
                ((LinearLayout) header.findViewById(R.id.content_container)).addView(item);
            }

            // Index 1 places the header right after the layout's first child.
            root.addView(header, 1);
        }

        //Inject options if any, as rows of category columns
        if (options != null && categories != null) {
            // Created only once, so picks survive the view being rebuilt; it is not resized if the
            // option count changes.
            if (selected == null) selected = new int[options.length];

            int i = 0;
            for (TextProperty option : options) {
                View row = LayoutInflater.from(c).inflate(R.layout.s_category_selection_question_option_row, root, false);
                ((TextView) row.findViewById(R.id.option_name)).setText(option.getContent());
                ((LinearLayout) row.findViewById(R.id.content_container)).setWeightSum(categories.length);

                for (int j = 0; j < categories.length; j++) {
                    // The tag holds {row, column}; for example, the second option's third category
                    // gets {1, 2}.
                    View item = LayoutInflater.from(c).inflate(R.layout.s_category_selection_question_option_column, ((LinearLayout) row.findViewById(R.id.content_container)), false);

                    //Tag holds the row and column of this radio
                    ((RadioButton) item.findViewById(R.id.option_checkbox)).setTag(new int[]{i, j});
                    ((RadioButton) item.findViewById(R.id.option_checkbox)).setOnClickListener(this);

                    ((LinearLayout) row.findViewById(R.id.content_container)).addView(item);

                    // Restores the saved pick, or column 0 on a fresh array.
                    if (selected[i] == j) {
                        ((RadioButton) item.findViewById(R.id.option_checkbox)).setChecked(true);
                    }
                }

                ((LinearLayout) root.findViewById(R.id.row_container)).addView(row);

                // i is the row index shared by the tags and selected.
                i++;
            }
        }

        //Setup the ViewHolder pattern
        ViewHolder holder = new ViewHolder(root);
        root.setTag(R.id.TAG_VIEW_HOLDER, holder);
        return root;
    }

    @Override
    public void onClick(View view) {
        final int[] selection = (int[]) view.getTag();

        //Find other radios and deselect
        ViewGroup group = (ViewGroup) ((ViewGroup) root.findViewById(R.id.row_container)).getChildAt(selection[0]);
        // Uses the row at the tag's index in row_container, so option rows must be its only
        // children and in order. Unchecking the whole row and then checking the clicked radio
        // makes the row act as one group.
        ArrayList<View> subViews = ViewUtils.getAllChildrenByInstance(group, RadioButton.class);
        for (View sView : subViews) {
            ((RadioButton) sView).setChecked(false);
        }

        //Select this radio
        selected[selection[0]] = selection[1];
        ((RadioButton) view).setChecked(true);

        //Check answer
        correct = true;
        // Every row must match; for example, selected {0, 2} against answer {0, 1} ends false.
        for (int i = 0; i < selected.length; i++) {
            correct &= selected[i] == answer[i];
        }
    }

    @Override
    public void populate(View view) {
        // Adds nothing to the parent's population.
        super.populate(view);
    }

    protected class ViewHolder extends QuizQuestion.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }
}
