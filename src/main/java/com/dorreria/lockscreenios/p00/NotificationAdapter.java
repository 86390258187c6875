/*
 * Feeds a RecyclerView with a header row at position 0 and one row per package in
 * notificationStore.packageOrder, each row showing the last notification in that package's list.
 * The constructor makes this adapter the cache's listener, and the cache callbacks turn package
 * indexes into adapter positions by adding one for the header. Taps on a row look up the
 * notification again from the binding position minus one and pass it to the listener, which must
 * be a LockOverlayView. The header shows its container only when at least two package rows exist,
 * and shows the music view only while music is active.
 */
package com.dorreria.lockscreenios.p00;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dorreria.lockscreenios.R;
import com.dorreria.lockscreenios.common.ClearButton;
import com.dorreria.lockscreenios.common.music.MusicPlayView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ui.binding.NotificationHeaderBinding;
import app.ui.binding.NotificationItemBinding;

import p4.AppUtils;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements NotificationCache.NotificationListener, ClearButton.ButtonClickListener {

	/**
	 * Package index i in packageOrder is shown at adapter position i + 1.
	 */
	public NotificationCache notificationStore;
	public final Context context;

	@Override
	public void onNotificationsReloaded() {
		// Rebinds every row after the header; with only the header the range count is 0.
		notifyItemRangeChanged(1, getItemCount() - 1);
	}

	@Override
	public void onPackageRemoved(StatusBarNotification sbn, int position) {

		// Package indexes are shifted by one because row 0 is the header.
		notifyItemRemoved(position + 1);

		// to refresh the "remove all" button
		if (notificationStore.packageOrder.size() == 1) {
			// When one package remains, getItemCount() falls from 3 to 2, so the header container
			// is hidden on rebind; no payload-aware bind is overridden, so this is a full rebind.
			notifyItemChanged(0, sbn);
		}
	}

	@Override
	public void onNotificationChanged(int packagePosition, StatusBarNotification sbn) {
		// Same +1 shift for the header row.
		notifyItemChanged(packagePosition + 1, sbn);
	}

	@Override
	public void onPackageAdded(int position) {
		// a package has been added
		notifyItemInserted(1);

		// to refresh the "remove all" button
		if (notificationStore.packageOrder.size() >= 2) {
			// With two or more packages getItemCount() exceeds 2, which turns the header container
			// visible.
			notifyItemChanged(0, new Object());
		}
	}

	/**
	 * Declares no methods; the forwarding methods below cast listener to LockOverlayView, so any
	 * listener set here must be one, or the cast throws.
	 */
	public interface ItemActionListener {
	}

	/**
	 * Does nothing while listener is null; the view argument is not used.
	 */
	public void onItemOpen(StatusBarNotification sbn, View notificationView) {
		if (listener != null)
			((LockOverlayView) listener).sendContentIntent(sbn);
	}

	/**
	 * Removes the notification through the overlay, as onItemDelete does.
	 */
	public void onItemDismiss(StatusBarNotification sbn, View notificationView) {
		if (listener != null)
			((LockOverlayView) listener).clearNotification(sbn);
	}

	public void onItemLaunch(StatusBarNotification sbn, View notificationView) {
		if (listener != null)
			((LockOverlayView) listener).openNotification(sbn);
	}

	public ItemActionListener listener;
	/**
	 * Uses "hh", a 12-hour clock with no AM/PM marker, in the locale current when the adapter is
	 * built.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());

	public NotificationAdapter(Context context, NotificationCache notificationStore) {
		super();

		this.context = context;

		this.notificationStore = notificationStore;

		// Assigns the cache's single listener field, so a later adapter on the same cache takes
		// over the callbacks.
		this.notificationStore.listener = this;
	}

	@Override
	public int getItemCount() {
		// one extra row for the header
		if (!notificationStore.packageOrder.isEmpty() && AppUtils.isNotificationEnabled(context)) {
			return notificationStore.packageOrder.size() + 1;
		} else {
			return 1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the header and type 1 a package row; onCreateViewHolder picks the holder class
		// from this.
		return position == 0 ? 0 : 1;
	}

	public void onItemDelete(StatusBarNotification sbn, View okView) {
		if (listener != null)
			((LockOverlayView) listener).clearNotification(sbn);
	}

	public class NotificationViewHolder extends RecyclerView.ViewHolder {

		public ImageView appIcon;
		public View contentButton;
		public View expandButton;
		public View dismissButton;
		public View clearButton;
		public TextView titleText;
		public TextView timeText;
		public TextView bodyText;
		public TextView appName;
		public TextView moreText;
		public View divider;

		public NotificationViewHolder(NotificationItemBinding binding) {
			super(binding.getRoot());

			clearButton = binding.clearButton;
			contentButton = binding.contentButton;
			expandButton = binding.expandButton;
			dismissButton = binding.dismissButton;

			appName = binding.appName;
			appIcon = binding.appIcon;

			timeText = binding.timeText;
			titleText = binding.titleText;

			bodyText = binding.bodyText;

			moreText = binding.moreText;

			divider = binding.divider;

			// contentButton opens the notification, dismissButton and clearButton both clear it,
			// and expandButton and the whole row send its content intent.
			contentButton.setOnClickListener(this::onPrimaryActionClick);
			dismissButton.setOnClickListener(this::onSecondaryActionClick);
			clearButton.setOnClickListener(this::onTertiaryActionClick);
			expandButton.setOnClickListener(this::onContentClick);

			itemView.setOnClickListener(this::onItemClick);

		}

		private void onPrimaryActionClick(View view) {
			try {
				// If the row is being removed, this returns -1, so get(-2) throws; an empty
				// package list also throws on get(-1). Both are caught and the tap is ignored.
				int position = getBindingAdapterPosition();

				// Clicks act on the notification the row shows, the package's last one.
				List<StatusBarNotification> sbnList = notificationStore.getNotificationsForPackage(
						notificationStore.packageOrder.get(position - 1));
				StatusBarNotification sbn = sbnList.get(sbnList.size() - 1);

				onItemLaunch(sbn, view);
			} catch (Exception ignored) {
			}
		}

		private void onSecondaryActionClick(View view) {
			try {
				int position = getBindingAdapterPosition();

				List<StatusBarNotification> sbnList = notificationStore.getNotificationsForPackage(
						notificationStore.packageOrder.get(position - 1));
				StatusBarNotification sbn = sbnList.get(sbnList.size() - 1);

				onItemDelete(sbn, view);
			} catch (Exception ignored) {
			}
		}

		private void onTertiaryActionClick(View view) {
			try {

				int position = getBindingAdapterPosition();

				List<StatusBarNotification> sbnList = notificationStore.getNotificationsForPackage(
						notificationStore.packageOrder.get(position - 1));
				StatusBarNotification sbn = sbnList.get(sbnList.size() - 1);

				onItemDismiss(sbn, view);


			} catch (Exception ignored) {
			}
		}

		private void onContentClick(View view) {

			try {

				int position = getBindingAdapterPosition();

				List<StatusBarNotification> sbnList = notificationStore.getNotificationsForPackage(
						notificationStore.packageOrder.get(position - 1));
				StatusBarNotification sbn = sbnList.get(sbnList.size() - 1);

				onItemOpen(sbn, view);

			} catch (Exception ignored) {
			}
		}

		private void onItemClick(View view) {
			try {
				int position = getBindingAdapterPosition();

				List<StatusBarNotification> sbnList = notificationStore.getNotificationsForPackage(
						notificationStore.packageOrder.get(position - 1));
				StatusBarNotification sbn = sbnList.get(sbnList.size() - 1);

				onItemOpen(sbn, view);
			} catch (Exception ignored) {
			}
		}
	}

	public class HeaderViewHolder extends RecyclerView.ViewHolder {

		public View headerContainer;
		public ClearButton clearButton;
		public MusicPlayView musicView;

		public HeaderViewHolder(NotificationAdapter adapter, NotificationHeaderBinding binding) {
			super(binding.getRoot());

			headerContainer = binding.headerContainer;
			clearButton = binding.clearButton;
			musicView = binding.musicView;
			// Header clear-button taps are reported to this adapter as its ButtonClickListener.
			clearButton.setButtonClickListener(adapter);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		try {
			if (position == 0) {

				HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
				// Example: one package gives a count of 2, so the container is GONE; two packages
				// give 3, so it is VISIBLE.
				if (getItemCount() > 2) {
					holder.headerContainer.setVisibility(View.VISIBLE);

				} else {
					holder.headerContainer.setVisibility(View.GONE);

				}
				// Shown only while music plays and the preference, which defaults to shown, is on.
				if (holder.musicView.audioManager.isMusicActive() && AppUtils.preferences(context).getBoolean("music_view_show", true)) {
					holder.musicView.setVisibility(View.VISIBLE);
				} else {
					holder.musicView.setVisibility(View.GONE);
				}

				return;

			}

			NotificationViewHolder holder = (NotificationViewHolder) viewHolder;

			List<StatusBarNotification> sbnList = notificationStore.getNotificationsForPackage(
					notificationStore.packageOrder.get(position - 1));

			// Leaves a recycled row showing whatever it showed before.
			if (sbnList.isEmpty()) {
				return;
			}

			StatusBarNotification sbn = sbnList.get(sbnList.size() - 1);

			holder.appIcon.setImageDrawable(AppUtils.getAppIcon(context, sbn.getPackageName()));
			holder.appName.setText(AppUtils.getAppName(context, sbn.getPackageName()));

			String timeString = "";

			// If formatting fails, the time field shows an empty string.
			try {
				Date date = new Date(sbn.getPostTime());
				timeString = timeFormat.format(date);
			} catch (Exception err) {
				err.printStackTrace();
			}

			holder.timeText.setText(timeString);


			Bundle extras = sbn.getNotification().extras;
			// A missing title is set to "" so a recycled row does not keep an older title.
			if (extras.get(Notification.EXTRA_TITLE) != null) {
				holder.titleText.setText(extras.get(Notification.EXTRA_TITLE).toString());
			} else {
				holder.titleText.setText("");
			}

			// Read from the "lock_screen" preferences file on every bind, defaulting to showing
			// content.
			boolean isHideContent = context.getApplicationContext()
					.getSharedPreferences("lock_screen", Context.MODE_PRIVATE)
					.getBoolean("hide_content", false);
			// When hide_content is on, bodyText is emptied, so a recycled row shows no earlier text.
			if (!isHideContent) {
				if (extras.get(Notification.EXTRA_TEXT) != null) {
					holder.bodyText.setText(extras.get(Notification.EXTRA_TEXT).toString());
				} else {
					holder.bodyText.setText("");
				}
			} else {
				holder.bodyText.setText("");
			}


			// Example: four notifications in the package format the "more" string with 3, the ones
			// not shown.
			if (sbnList.size() >= 2) {
				holder.moreText.setVisibility(View.VISIBLE);
				String more = context.getString(R.string.notification_hide_content_more);
				holder.moreText.setText(String.format(more, sbnList.size() - 1));
			} else {
				holder.moreText.setVisibility(View.GONE);
			}

			// One notification picks the first background, two the second, three or more the
			// third; the divider shows only from three on.
			if (sbnList.size() == 1) {
				holder.clearButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_notifi_item_1));
				holder.divider.setVisibility(View.GONE);
			} else if (sbnList.size() == 2) {
				holder.clearButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_notifi_item_2));
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
				holder.clearButton.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_notifi_item_3));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		if (viewType == 0) {
			return new HeaderViewHolder(this, NotificationHeaderBinding.inflate(
					LayoutInflater.from(context),
					viewGroup,
					false));
		} else {
			return new NotificationViewHolder(NotificationItemBinding.inflate(
					LayoutInflater.from(context),
					viewGroup,
					false));
		}
	}


}
