/*
 * Shows a list of offline map downloads. Each row shows the element's city name, formatted size,
 * progress bar and a status label chosen from its numeric status. Tapping a row opens a single
 * action dialog whose options depend on that status. The choices pause, restart or cancel the
 * download through the offline map manager, after first updating the element in the shared list
 * and refreshing the rows. mActionDialog is the one piece of state shared between the row clicks,
 * the click handlers, the dismiss listener and the event bus handler.
 */
package cn.obnotra.iov.app.setting.offlinemap;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.bmap.PeldenoOfflineMapManager;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ElementChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.HiddenDownloadLayerEvent;
import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.MemoryUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.NetworkUtils.DealDialogCallback;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter.FontColor;
import cn.obnotra.iov.app.util.ui.OfflineMapActionDialog;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载历史适配器
 */

public class DownloadingAdapter extends BaseAdapter {

	/**
	 * The constructor stores this reference as given and getList returns it, so status changes and
	 * removals made here act on the caller's list.
	 */
	private List<PeldenoOfflineMapUpdateElement> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Non-null only while a dialog is open: set when a dialog is shown and cleared by its dismiss
	 * listener.
	 */
	private OfflineMapActionDialog mActionDialog;

	DownloadingAdapter(Context context, List<PeldenoOfflineMapUpdateElement> list) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutInflater = LayoutInflater.from(mContext);
		// The isRegistered check keeps one instance from registering twice with the global event
		// bus.
		if (!EventBusManager.global().isRegistered(this)) {
			EventBusManager.global().register(this);
		}
	}

	public List<PeldenoOfflineMapUpdateElement> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, and getItem then returns null.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public PeldenoOfflineMapUpdateElement getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.downloading_list_item, null);
		}

		TextView cityNameText = ViewHolder.get(convertView, R.id.city_name);
		TextView cityOfflineSizeText = ViewHolder.get(convertView, R.id.city_offline_size);
		TextView downloadStatueText = ViewHolder.get(convertView, R.id.download_statue_text);
		ProgressBar downloadProgress = ViewHolder.get(convertView, R.id.downloading_progress);

		PeldenoOfflineMapUpdateElement updateInfo = getItem(position);

		// The element is stored on the row itself so the click listener reads the element
		// currently bound to the view, not one captured when the view was first created.
		cityNameText.setTag(updateInfo);

		String name = updateInfo.cityName;
		// An empty or missing name leaves the view's existing text unchanged.
		if (MyTextUtils.isNotEmpty(name)) {
			cityNameText.setText(name);
		}
		cityOfflineSizeText.setText(MemoryUtils.formatDataSize(updateInfo.size));
		downloadProgress.setProgress(updateInfo.ratio);

		String percentage = updateInfo.ratio + "%";
		// Status 1 shows the downloading label and status 2 the waiting label, both in grey.
		// Statuses 3 and 5 to 9 show the paused label in yellow. Status 0 leaves the label
		// untouched, and any other value shows the failure label. For example, status 1 with ratio
		// 42 shows the audio_downloading string followed by " 42%".
		switch (updateInfo.status) {
		case 0:
			break;
		case 1:
			downloadStatueText.setTextColor(mContext.getResources().getColor(R.color.black_666));
			downloadStatueText.setText(mContext
					.getString(R.string.audio_downloading) + " " + percentage);
			break;
		case 2:
			downloadStatueText.setTextColor(mContext.getResources().getColor(
					R.color.black_666));
			downloadStatueText.setText(mContext
					.getString(R.string.audio_wait_down) + " " + percentage);
			break;
		case 3:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			downloadStatueText.setTextColor(mContext.getResources().getColor(R.color.rank_yellow));
			downloadStatueText.setText(mContext.getString(R.string.audio_have_pause) + " " + percentage);
			break;
		default:
			downloadStatueText.setTextColor(mContext.getResources().getColor(R.color.rank_down));
			downloadStatueText.setText(mContext.getString(R.string.audio_download_fail));
			// Overrides the ratio set above, so a failed row shows an empty bar.
			downloadProgress.setProgress(0);
			break;
		}

		//Item点击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView nameText = ViewHolder.get(v, R.id.city_name);
				PeldenoOfflineMapUpdateElement element = (PeldenoOfflineMapUpdateElement) nameText.getTag();

				showDownloadingDialog(element);
			}
		});

		return convertView;
	}

	/**
	 * When a status 4 change arrives for the city whose dialog is open, the dialog's buttons are
	 * disabled. From then on every option shows the operation-failure toast and closes the dialog
	 * instead of acting.
	 */
	public void onEventMainThread(ElementChangeEvent event) {
		if (event != null) {
			if (null != mActionDialog && mActionDialog.cityId == event.cityId) {
				if (event.status == 4) {
					mActionDialog.isCanClickButton = false;
				}
			}
		}
	}

	private void showDownloadingDialog(final PeldenoOfflineMapUpdateElement data) {
		// Only one dialog may exist at a time, so taps while one is open are ignored.
		if (null != mActionDialog) {
			return;
		}
		final PeldenoOfflineMapManager mOfflineMapManager = PeldenoOfflineMapManager
				.getInstance(mContext);
		mActionDialog = new OfflineMapActionDialog(mContext);
		mActionDialog.cityId = data.cityID;
		// Clearing the field on dismiss lets the next tap open a new dialog.
		mActionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mActionDialog = null;
			}
		});

		// Status 3 gets the pause-state options and statuses 5 to 9 get the failed options,
		// although the row labels all of them as paused. Status 4 and other unlisted values add no
		// options or click listener, but the dialog is still shown.
		switch (data.status) {
			case 0:
				undefinedItem(mOfflineMapManager, data);
				break;
			case 1:
				downloadingItem(mOfflineMapManager, data);
				break;
			case 2:
				waitingItem(mOfflineMapManager, data);
				break;
			case 3:
				suspendItem(mOfflineMapManager, data);
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				failedItem(mOfflineMapManager, data);
				break;
		}

		mActionDialog.show();
	}

	/**
	 * The download starts only through dealBtnClick, so closing the data-usage dialog any other
	 * way starts nothing.
	 */
	private void showFlowDialog(final PeldenoOfflineMapManager offlineMapManager, final int cityID) {

		NetworkUtils.showBaiduDataFlowDialog(mContext, new DealDialogCallback() {

			@Override
			public void dealBtnClick() {
				downloadData(offlineMapManager, cityID);
			}
		});
	}

	/**
	 * Changes only the first element with a matching id; an unknown id leaves the list unchanged.
	 */
	private void setDataStatus(int cityID, int status) {
		for (int i = 0; i < mList.size(); i++) {
			PeldenoOfflineMapUpdateElement data = mList.get(i);
			if (data.cityID == cityID) {
				data.status = status;
				break;
			}
		}
	}

	/**
	 * Marks the row as downloading and redraws it before asking the manager to start.
	 */
	private void downloadData(PeldenoOfflineMapManager offlineMapManager, int cityID) {
		setDataStatus(cityID, 1);
		notifyDataSetChanged();
		offlineMapManager.start(cityID);
	}

	/**
	 * Removes the first element equal to data; it does not tell the manager or post any event.
	 */
	void deleteData(PeldenoOfflineMapUpdateElement data) {
		mList.remove(data);
		notifyDataSetChanged();
	}

	/**
	 * The manager removes the download first. Then only the first list entry with the same city id
	 * is dropped.
	 */
	private void cancelDownloadEvent(PeldenoOfflineMapUpdateElement data, PeldenoOfflineMapManager offlineMapManager) {
		offlineMapManager.remove(data.cityID);
		for (int j = 0; j < mList.size(); j++) {
			PeldenoOfflineMapUpdateElement piece = mList.get(j);
			if (piece.cityID == data.cityID) {
				mList.remove(j);
				break;
			}
		}
		// An emptied list posts HiddenDownloadLayerEvent before the redraw.
		if (mList.size() == 0) {
			EventBusManager.global().post(new HiddenDownloadLayerEvent());
		}
		notifyDataSetChanged();
		// Status 0 tells other subscribers that this city no longer has a download.
		ElementChangeEvent mElementChangeEvent = new ElementChangeEvent(
				data.cityID, 0);
		EventBusManager.global().post(mElementChangeEvent);
	}

	/**
	 * 空闲状态
	 */
	private void undefinedItem(final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {
		// A single delete option, so any click position cancels the download once buttons are
		// enabled.
		List<FontColor> mDownListItem = new ArrayList<>();
		mDownListItem.add(new FontColor(mContext.getString(R.string.delete)));
		mActionDialog.addDialogContent(mDownListItem);
		mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

			@Override
			public void onRecyclerItemClick(int position) {
				if (!mActionDialog.isCanClickButton) {
					ToastUtils.show(mContext, mContext.getString(R.string.operation_failure));
					mActionDialog.dismiss();
					return;
				}
				cancelDownloadEvent(data, offlineMapManager);
			}
		});
	}

	/**
	 * 下载中状态
	 */
	private void downloadingItem(final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {
		List<FontColor> mDownListItem = new ArrayList<>();
		mDownListItem.add(new FontColor(mContext.getString(R.string.pause)));
		mDownListItem.add(new FontColor(mContext.getString(R.string.cancel_download)));
		mActionDialog.addDialogContent(mDownListItem);
		// Position 0 is pause and position 1 is cancel, matching the order the labels were added.
		mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

			@Override
			public void onRecyclerItemClick(int position) {
				switch (position) {
					case 0:
						if (!mActionDialog.isCanClickButton) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.operation_failure));
							mActionDialog.dismiss();
							return;
						}
						// mActionDialog.cityId was set from this same element when the dialog was
						// built, so it matches data.cityID.
						setDataStatus(mActionDialog.cityId, 3);
						notifyDataSetChanged();
						// The list shows status 3 before the manager is asked to pause.
						offlineMapManager.pause(data.cityID);
						mActionDialog.dismiss();
						break;
					case 1:
						if (!mActionDialog.isCanClickButton) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.operation_failure));
							mActionDialog.dismiss();
							return;
						}
						cancelDownloadEvent(data, offlineMapManager);
						mActionDialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * 暂停状态
	 */
	private void suspendItem(final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {
		List<FontColor> mDownListItem = new ArrayList<>();
		mDownListItem.add(new FontColor(mContext.getString(R.string.start_download)));
		mDownListItem.add(new FontColor(mContext.getString(R.string.cancel_download)));
		mActionDialog.addDialogContent(mDownListItem);
		// Position 0 restarts the download and position 1 cancels it.
		mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

			@Override
			public void onRecyclerItemClick(int position) {
				switch (position) {
					case 0:
						if (!mActionDialog.isCanClickButton) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.operation_failure));
							mActionDialog.dismiss();
							return;
						}
						// Checks run in order: buttons enabled, enough storage for data.size, then
						// network type. Each failure closes the dialog before the next check runs.
						if (!MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.out_of_memory));
							mActionDialog.dismiss();
							return;
						}
						// Any network type other than 1 routes the start through the data-usage
						// confirmation instead of starting at once.
						if (NetworkUtils.getInstance().getNetworkType() != 1) {
							showFlowDialog(offlineMapManager, data.cityID);
							mActionDialog.dismiss();
							return;
						}
						downloadData(offlineMapManager, data.cityID);
						mActionDialog.dismiss();
						break;
					case 1:
						if (!mActionDialog.isCanClickButton) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.operation_failure));
							mActionDialog.dismiss();
							return;
						}
						cancelDownloadEvent(data, offlineMapManager);
						mActionDialog.dismiss();
						break;
				}
			}
		});
	}

	/**
	 * 等待中状态
	 */
	private void waitingItem(final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {
		List<FontColor> mDownListItem = new ArrayList<>();
		// Waiting entries offer only cancellation, so any click position cancels.
		mDownListItem.add(new FontColor(mContext.getString(R.string.cancel_download)));

		mActionDialog.addDialogContent(mDownListItem);
		mActionDialog.addOnClickListener(new RecyclerItemClickListener() {
			@Override
			public void onRecyclerItemClick(int position) {
				if (!mActionDialog.isCanClickButton) {
					ToastUtils.show(mContext,
							mContext.getString(R.string.operation_failure));
					mActionDialog.dismiss();
					return;
				}
				cancelDownloadEvent(data, offlineMapManager);
				mActionDialog.dismiss();
			}
		});
	}

	/**
	 * 下载失败状态
	 */
	private void failedItem(final PeldenoOfflineMapManager offlineMapManager, final PeldenoOfflineMapUpdateElement data) {
		// Builds the same two options and checks as the paused state: restart after storage and
		// network checks, or cancel.
		List<FontColor> mDownListItem = new ArrayList<>();
		mDownListItem.add(new FontColor(mContext.getString(R.string.start_download)));
		mDownListItem.add(new FontColor(mContext.getString(R.string.cancel_download)));

		mActionDialog.addDialogContent(mDownListItem);
		mActionDialog.addOnClickListener(new RecyclerItemClickListener() {

			@Override
			public void onRecyclerItemClick(int position) {
				// A position other than 0 or 1 does nothing and leaves the dialog open.
				switch (position) {
					case 0:
						if (!mActionDialog.isCanClickButton) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.operation_failure));
							mActionDialog.dismiss();
							return;
						}
						if (!MemoryUtils.isDownloadBaiduDataEnough(data.size)) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.out_of_memory));
							mActionDialog.dismiss();
							return;
						}
						// Same network rule as the paused state: a type other than 1 needs
						// confirmation before downloadData runs.
						if (NetworkUtils.getInstance().getNetworkType() != 1) {
							showFlowDialog(offlineMapManager, data.cityID);
							mActionDialog.dismiss();
							return;
						}
						downloadData(offlineMapManager, data.cityID);
						mActionDialog.dismiss();
						break;
					case 1:
						if (!mActionDialog.isCanClickButton) {
							ToastUtils.show(mContext,
									mContext.getString(R.string.operation_failure));
							mActionDialog.dismiss();
							return;
						}
						// Cancelling removes the entry from both the manager and the list, and may
						// post the hidden layer event.
						cancelDownloadEvent(data, offlineMapManager);
						mActionDialog.dismiss();
						break;
				}
			}
		});
	}
}
