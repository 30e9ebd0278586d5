/*
 * Shows one page of up to four labels, each an image and a name in a fixed slot of the inflated
 * layout. newInstance stores the label list and the page number in the arguments bundle, onCreate
 * reads them back, and onCreateView fills one slot per label and hides the rest. Tapping a slot's
 * image opens the label's jump URL when it has one, then reports a click event whose names depend
 * on both the page number and the slot position.
 */
package cn.obnotra.iov.app.discovery.handpicked;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.webapi.task.GetDiscoverySelectedBannerLabelTask;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.obnotra.iov.statistics.PeldenoStatsAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class PlateFragment extends BaseFragment {
    private static final String EXTRA_DATA = "data";
    private static final String PAGE_NUM = "page_num";

    /**
     * Labels for this page in slot order; entry k fills slot k, so the list must hold no more than
     * the four slots the layout provides.
     */
    private ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label> labels;

    /**
     * Position of this page within its pager, read at click time to pick the event names reported
     * for each slot.
     */
    private int mPageNum;

    /**
     * The platform re-creates fragments through this constructor, which is why the data lives in
     * the arguments bundle rather than in constructor parameters.
     */
    public PlateFragment() {
        // Required empty public constructor
    }

    public static PlateFragment newInstance(ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label> labels, int pageNum) {
        PlateFragment fragment = new PlateFragment();
        Bundle args = new Bundle();
        // The list goes in as a Serializable, so every Label it holds must itself be serializable
        // for the bundle to be saved.
        args.putSerializable(EXTRA_DATA, labels);
        args.putInt(PAGE_NUM, pageNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only set by newInstance; a fragment made with the bare constructor has
        // none. The cast is unchecked because the bundle returns a plain Serializable.
        labels = (ArrayList<GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label>) getArguments().getSerializable(EXTRA_DATA);
        mPageNum = getArguments().getInt(PAGE_NUM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pager_item_select_middle, container, false);
        ArrayList<ViewGroup> layoutList = new ArrayList<>();
        ArrayList<ImageView> imageList = new ArrayList<>();
        ArrayList<TextView> textList = new ArrayList<>();
        layoutList.add((ViewGroup) view.findViewById(R.id.label_one_layout));
        layoutList.add((ViewGroup) view.findViewById(R.id.label_two_layout));
        layoutList.add((ViewGroup) view.findViewById(R.id.label_three_layout));
        layoutList.add((ViewGroup) view.findViewById(R.id.label_four_layout));
        imageList.add((ImageView) view.findViewById(R.id.label_one_image));
        imageList.add((ImageView) view.findViewById(R.id.label_two_image));
        imageList.add((ImageView) view.findViewById(R.id.label_three_image));
        imageList.add((ImageView) view.findViewById(R.id.label_four_image));
        textList.add((TextView) view.findViewById(R.id.label_one_text));
        textList.add((TextView) view.findViewById(R.id.label_two_text));
        textList.add((TextView) view.findViewById(R.id.label_three_text));
        textList.add((TextView) view.findViewById(R.id.label_four_text));

        // All four slots start hidden, and the next loop shows one per label. INVISIBLE rather
        // than GONE keeps unused slots taking space, so with three labels the fourth slot stays
        // blank and the first three keep their positions.
        for (int j = 0; j < layoutList.size(); j++) {
            layoutList.get(j).setVisibility(View.INVISIBLE);
        }
        for (int k = 0; k < labels.size(); k++) {
            layoutList.get(k).setVisibility(View.VISIBLE);
            final ImageView imageView = imageList.get(k);
            TextView textView = textList.get(k);

            // Paints the background colour into the image first, then hands the view and the
            // label's image path to the image loader.
            imageView.setImageResource(R.color.activity_bg);
            ImageLoaderHelper.displayAvatar(labels.get(k).labelimgpath, imageView);
            textView.setText(labels.get(k).labelname);
            // The listener goes on the image only, so taps on the name text or the rest of the
            // slot do nothing; k is passed as the slot index used to choose the event names.
            setListener(imageView, labels.get(k), k);
        }
        return view;
    }

    private void setListener(View view, GetDiscoverySelectedBannerLabelTask.ResJO.Result.Label label, final int index) {
        // The URL is captured when the view is built, while the page number is read from the field
        // at each click.
        final String jumpUrl = label.labeljumpurl;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A label without a jump URL still reports its click event below; it just opens
                // nothing.
                if (jumpUrl != null) {
                    PeldenoDataUtils.openUrl(mActivity, jumpUrl);
                }
                // Click events are keyed by page and slot. Page 0, and the first slot of page 1,
                // report to both StatisticsUtils and PeldenoStatsAgent. The other slots report only
                // to PeldenoStatsAgent, and pages above 2 report nothing.
                if (mPageNum == 0) {
                    // index is the slot position 0 to 3 given in onCreateView, so default is
                    // reached only for other values. For example, a tap on the third slot (index
                    // 2) of page 0 reports find_selected_plate3 and 030511.
                    switch (index) {
                        case 0:
                            StatisticsUtils.onEvent(mActivity, "find_selected_plate1");
                            PeldenoStatsAgent.onEvent(mActivity, "030311");
                            break;
                        case 1:
                            StatisticsUtils.onEvent(mActivity, "find_selected_plate2");
                            PeldenoStatsAgent.onEvent(mActivity, "030411");
                            break;
                        case 2:
                            StatisticsUtils.onEvent(mActivity, "find_selected_plate3");
                            PeldenoStatsAgent.onEvent(mActivity, "030511");
                            break;
                        case 3:
                            StatisticsUtils.onEvent(mActivity, "find_selected_plate4");
                            PeldenoStatsAgent.onEvent(mActivity, "030611");
                            break;

                        default:
                            break;
                    }
                } else if (mPageNum == 1) {
                    switch (index) {
                        case 0:
                            StatisticsUtils.onEvent(mActivity, "find_selected_plate5");
                            PeldenoStatsAgent.onEvent(mActivity, "030711");
                            break;
                        case 1:
                            PeldenoStatsAgent.onEvent(mActivity, "030811");
                            break;
                        case 2:
                            PeldenoStatsAgent.onEvent(mActivity, "030911");
                            break;
                        case 3:
                            PeldenoStatsAgent.onEvent(mActivity, "031011");
                            break;

                        default:
                            break;
                    }
                } else if (mPageNum == 2) {
                    switch (index) {
                        case 0:
                            PeldenoStatsAgent.onEvent(mActivity, "031111");
                            break;
                        case 1:
                            PeldenoStatsAgent.onEvent(mActivity, "031211");
                            break;
                        case 2:
                            PeldenoStatsAgent.onEvent(mActivity, "031311");
                            break;
                        case 3:
                            PeldenoStatsAgent.onEvent(mActivity, "031411");
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }
}
