/*
 * An action sheet that lists one button for each PeldenoDataJumpData added to it. Each button
 * stores its url as its content description, and the dialog itself is every button's click
 * listener, so onClick reads the url back and passes it to the registered listener.
 * PeldenoDataJumpData parses JSON objects that have "text" and "url" keys into these entries.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.obnotra.iov.app.util.ActionSheetDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectItemsJumpPeldenoUrlDialog extends ActionSheetDialog
        implements View.OnClickListener {
    private OnSelectJumpPeldenoUrlItemDialogClickListener listener;
    private LinearLayout buttonsContainer;

    public SelectItemsJumpPeldenoUrlDialog(Context context) {
        super(context, R.style.ActionSheetDialog);
        setupLayout();
    }

    /**
     * addPeldenoDataJumpData only appends buttons, so call this before repopulating to avoid
     * duplicate buttons.
     */
    public void clearItems() {
        buttonsContainer.removeAllViews();
    }

    /**
     * Calling this again replaces the content view and buttonsContainer, so previously added
     * buttons are no longer shown.
     */
    public void setupLayout() {
        View view = getLayoutInflater().inflate(R.layout.select_item_activity_action_sheet, null);
        setContentView(view);
        buttonsContainer = (LinearLayout) view.findViewById(R.id.buttons_item);

        View cancelView = view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClickListener(OnSelectJumpPeldenoUrlItemDialogClickListener listener) {
        this.listener = listener;
    }

    public void addPeldenoDataJumpData(PeldenoDataJumpData jumpData) {
        LayoutInflater inflater = LayoutInflater.from(SelectItemsJumpPeldenoUrlDialog.this
                .getContext());
        // The button is inflated with no parent, so it has no layout params until addView gives it
        // LinearLayout ones. That is why the margin code runs after addView.
        Button button = (Button) inflater.inflate(R.layout.kartordata_dialog_button_layout, null);
        button.setText(jumpData.text);
        button.setContentDescription(jumpData.url);
        button.setOnClickListener(this);
        buttonsContainer.addView(button);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        // A 5dp top margin separates the stacked buttons.
        int topMargin = ViewUtils.dip2px(SelectItemsJumpPeldenoUrlDialog.this.getContext(), 5);
        int leftMargin = 0;
        int rightMargin = 0;
        int bottomMargin = 0;

        // This changes the params object already attached to the button in place.
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    public void onClick(View v) {
        // The url is whatever addPeldenoDataJumpData stored as the content description.
        String url = v.getContentDescription().toString();
        // With no listener, a click is ignored and the dialog stays open, because onClick does not
        // dismiss it.
        if (listener != null) {
            listener.onItemClicked(url);
        }
    }

    public static class PeldenoDataJumpData {
        public static final String TAG = "PeldenoDataJumpData";

        public String url;
        public String text;

        /**
         * getString throws JSONException if "text" or "url" is missing.
         */
        public static PeldenoDataJumpData jsonToData(JSONObject jsonData) throws JSONException {
            PeldenoDataJumpData jumpData = new PeldenoDataJumpData();
            jumpData.text = jsonData.getString("text");
            jumpData.url = jsonData.getString("url");

            return jumpData;
        }

        /**
         * The first failing element ends the loop. Entries parsed before it are kept and later
         * ones are dropped, so 3 objects with the second lacking "url" give a 1-item list.
         */
        public static List<PeldenoDataJumpData> jsonArrayToList(JSONArray array) {
            List<PeldenoDataJumpData> result = new ArrayList<>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    PeldenoDataJumpData data = jsonToData(array.getJSONObject(i));
                    result.add(data);
                }
            } catch (JSONException ex) {
                Log.e(TAG, ex.getMessage());
            }

            return result;
        }
    }

    public interface OnSelectJumpPeldenoUrlItemDialogClickListener {

        /**
         * The url is the content description of the clicked button.
         */
        void onItemClicked(String url);
    }
}
