/*
 * Edits one subscription in place. onCreateView finds the form fields and the preview card and
 * takes the Subscription object from the hosting SubscriptionActivity, then onActivityCreated
 * fills those views and wires them, so it depends on onCreateView having run first. Each editor
 * (text fields and the picker dialogs for cycle, reminder, currency, date, colour and icon) writes
 * straight into that shared subscription, mirrors the value on the card and calls
 * onSubscriptionChanged, which raises the changed flag and rebuilds the activity's options menu.
 * The activity's mode string decides what is shown: add and template hide delete, template-derived
 * subscriptions lock name, colour and icon, and edit prefills the chosen options.
 */
package vmax.billy.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.thebluealliance.spectrum.SpectrumDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import ui.BillingCycleAdapter;
import ui.CurrencyAdapter;
import ui.IconAdapter;
import ui.ReminderAdapter;

import util.SubscriptionFormatter;

import vmax.billy.R;
import vmax.billy.activities.SubscriptionActivity;
import vmax.billy.core.Subscription;
import vmax.billy.customstuff.ClickToSelectEditText;

public class SubscriptionActivityFragment extends Fragment
{
	/**
	 * Same object the activity holds, since only the reference is assigned in onCreateView, so
	 * every edit here is visible to the activity without copying back.
	 */
	public Subscription subscription;
	ConstraintLayout cardView;
	TextInputLayout nameLayout, billingCycleLayout, remindMeLayout, firstBillingDateLayout, currencyLayout;
	TextInputEditText nameInput, descriptionInput, amountInput, firstBillingDateInput;
	ImageView iconView, remindMeIcon;
	TextView nameView, descriptionView, amountView, nextPaymentView;
	Button deleteButton;
	ClickToSelectEditText<Subscription.BillingCycle> billingCycleInput;
	ClickToSelectEditText<Subscription.ReminderOption> remindMeInput;
	ClickToSelectEditText<String> currencyInput;

	AlertDialog iconDialog;
	AssetManager assets;
	Drawable iconDrawable;

	/**
	 * Reset to false in each onCreateView and set to true by onSubscriptionChanged; nothing else
	 * in this class clears it.
	 */
	public boolean changed;

	/**
	 * Colour matrix mapping each RGB channel c to 255 - c while leaving alpha unchanged, so black
	 * (0,0,0) becomes white (255,255,255).
	 */
	final ColorFilter invertFilter = new ColorMatrixColorFilter(new float[] {
			-1, 0, 0, 0, 255,
			0, -1, 0, 0, 255,
			0, 0, -1, 0, 255,
			0, 0, 0, 1, 0 });

	// Places the cursor at the decimal point of the amount field
	private void fixAmountCursor()
	{
		// value is read before the text is replaced, so in the zero case it still holds
		// String.valueOf(0.0), "0.0", whose dot is at index 1; the selection becomes 0, just
		// before the ".0" written next.
		String value = amountInput.getText().toString();
		if (subscription.amount == 0.0)
		{
			amountInput.setText(".0");
			amountInput.setSelection(value.indexOf('.') - 1);
		}
		else
		{
			// For 12.5 the field shows "12.5" and the cursor lands at index 2, between the whole
			// part and the dot.
			amountInput.setSelection(amountInput.getText().toString().indexOf('.'));
		}
	}

	private void onAmountFocusChanged(View v, boolean hasFocus)
	{
		if (hasFocus)
		{
			// While focused the field holds the raw number, not the formatted text, so typing
			// parses back cleanly; the cursor move is posted so it runs after this focus event
			// finishes.
			amountInput.setText(String.valueOf(subscription.amount));
			amountInput.post(this::fixAmountCursor);
		}
		else
		{
			// Swaps the plain number typed while focused for the currency-formatted text, in both
			// the field and the card.
			// the text watcher keeps the amount parsed, or the previous one for text that isn't a number
			String formattedAmount = SubscriptionFormatter.format(subscription.currency, subscription.amount);
			amountInput.setText(formattedAmount);
			amountView.setText(formattedAmount);
		}
	}

	private void onBillingCycleSelected(Subscription.BillingCycle item, int position)
	{
		subscription.cycle = item;
		onSubscriptionChanged();

		billingCycleInput.setText(item.labelResId);
		// Switches the hint to the plain prompt once a value is present; edit mode makes the same
		// pair of calls in onActivityCreated.
		billingCycleLayout.setHint(getString(R.string.billing_cycle_prompt));
	}

	private void onRemindMeSelected(Subscription.ReminderOption item, int position)
	{
		subscription.remindMe = item;
		// The reminder icon on the card is shown for every option except never.
		remindMeIcon.setVisibility(item == Subscription.ReminderOption.never ? View.GONE : View.VISIBLE);
		onSubscriptionChanged();

		remindMeInput.setText(item.labelResId);
		remindMeLayout.setHint(getString(R.string.remind_me_prompt));
	}

	private void onFirstBillingDateSet(DatePicker view, int year, int month, int dayOfMonth)
	{
		subscription.firstBillingDateYear = year;
		// DatePicker months are zero-based; ++month stores and formats them one-based, so March
		// arrives as 2 and is kept as 3, and showDatePicker subtracts 1 again.
		subscription.firstBillingDateMonth = ++month;
		subscription.firstBillingDateDay = dayOfMonth;

		String value = SubscriptionFormatter.formatDate(year, month, dayOfMonth);

		firstBillingDateLayout.setHint(getString(R.string.first_date_prompt));
		firstBillingDateInput.setText(value);
		// Recomputed from the date just stored, so it must come after the three field assignments.
		nextPaymentView.setText(subscription.nextPaymentInString(getContext()));
		onSubscriptionChanged();
	}

	private void showDatePicker(View view)
	{
		DatePickerDialog dialog = new DatePickerDialog(getContext(), this::onFirstBillingDateSet,
				subscription.firstBillingDateYear,
				subscription.firstBillingDateMonth - 1,
				subscription.firstBillingDateDay);
		dialog.show();
	}

	private void onColorSelected(boolean positive, int chosenColor)
	{
		if (positive)
		{
			cardView.setBackgroundColor(chosenColor);
			subscription.color = chosenColor;
			// Unlike the other editors, a colour choice is saved immediately, and it still marks
			// the form changed; a cancelled dialog changes nothing.
			subscription.save();
			onSubscriptionChanged();
		}
	}

	private void showColorPicker(View view)
	{
		SpectrumDialog colorPickerDialog = new SpectrumDialog.Builder(getContext())
				.setColors(R.array.custom_subscription_colors)
				.setTitle(R.string.color_dialog_title)
				.setSelectedColor(subscription.color)
				.setDismissOnColorSelected(true)
				.setOnColorSelectedListener(this::onColorSelected)
				.build();
		colorPickerDialog.show(getFragmentManager(), "colorSelectionDialog");
	}

	/**
	 * Maps an asset path to its decoded drawable so each icon is decoded at most once per
	 * fragment; a failed load stores nothing and is tried again on the next call.
	 */
	final Map<String, Drawable> iconCache = new HashMap<>();

	/**
	 * Grid positions index this array both in IconAdapter and in onIconSelected, so the two must
	 * share it; subscription.icon stores the path itself, not the index.
	 */
	final String[] iconPaths = {
			"custom_icons/airplane.png",
			"custom_icons/alien-head.png",
			"custom_icons/alien.png",
			"custom_icons/android.png",
			"custom_icons/baby.png",
			"custom_icons/baby-trolley.png",
			"custom_icons/backpack.png",
			"custom_icons/banking-donation-2.png",
			"custom_icons/bank-note.png",
			"custom_icons/beaker-science.png",
			"custom_icons/beauty-hand-soap.png",
			"custom_icons/beauty-lipstick.png",
			"custom_icons/binoculars.png",
			"custom_icons/box-2.png",
			"custom_icons/building-6.png",
			"custom_icons/bus-2.png",
			"custom_icons/business-briefcase-cash.png",
			"custom_icons/car-2.png",
			"custom_icons/chef-hat.png",
			"custom_icons/cloud-harddisk-1.png",
			"custom_icons/coffee-mug.png",
			"custom_icons/coin-purse-1.png",
			"custom_icons/color-palette.png",
			"custom_icons/computer-personal-1.png",
			"custom_icons/content-book-2.png",
			"custom_icons/couch.png",
			"custom_icons/devices.png",
			"custom_icons/espresso-machine.png",
			"custom_icons/flash.png",
			"custom_icons/food-plate-knife-fork.png",
			"custom_icons/food-steak.png",
			"custom_icons/graduation-hat.png",
			"custom_icons/health-ambulance.png",
			"custom_icons/health-heart-pulse.png",
			"custom_icons/helicopter.png",
			"custom_icons/hotel-bed-1.png",
			"custom_icons/kitchen-blender.png",
			"custom_icons/laptop-1.png",
			"custom_icons/leisure-marry-go-round.png",
			"custom_icons/match-stick.png",
			"custom_icons/motorcycle-1.png",
			"custom_icons/network-laptop.png",
			"custom_icons/pencil-2.png",
			"custom_icons/places-home-3.png",
			"custom_icons/polo-shirt.png",
			"custom_icons/rewards-trophy-5.png",
			"custom_icons/scissors.png",
			"custom_icons/sport-dumbbell-1.png",
			"custom_icons/spray-bottle.png",
			"custom_icons/star-constellation.png",
			"custom_icons/tram.png",
			"custom_icons/user-headphone.png",
			"custom_icons/video-games-pacman-ghost.png",
			"custom_icons/video-games-pacman.png",
			"custom_icons/wallet.png",
			"custom_icons/window-programming.png",
	};

	private void onIconSelected(AdapterView parent, View view, int position, long id)
	{
		// iconDialog was set by showIconPicker, which is the only way this listener gets attached,
		// so it is non-null here.
		iconView.setImageDrawable(loadIcon(iconPaths[position]));
		subscription.icon = iconPaths[position];
		onSubscriptionChanged();
		iconDialog.dismiss();
	}

	private void showIconPicker(View view)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
		// Inflated without a parent because the dialog supplies the container through setView.
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.select_icon_dialog, null);
		GridView grid = dialogView.findViewById(R.id.iconGrid);
		IconAdapter adapter = new IconAdapter(getContext(), iconPaths);
		grid.setAdapter(adapter);
		grid.setNumColumns(4);
		grid.setOnItemClickListener(this::onIconSelected);
		dialogBuilder.setView(dialogView);
		dialogBuilder.setTitle(R.string.select_icon_title);
		iconDialog = dialogBuilder.create();
		iconDialog.show();
	}

	private Drawable loadIcon(String path)
	{
		if (!iconCache.containsKey(path))
		{
			try (InputStream stream = assets.open(path))
			{
				iconCache.put(path, Drawable.createFromStream(stream, null));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// After an IOException nothing was cached, so this returns null and the caller's ImageView
		// is cleared.
		return iconCache.get(path);
	}

	private void deleteSubscription(DialogInterface dialog, int which)
	{
		// Deletes first, then reports RESULT_CANCELED with a "delete" mode extra on the activity's
		// own intent, so the caller can tell a deletion apart from a plain back-out by that extra.
		subscription.delete();
		Intent intent = getActivity().getIntent();
		intent.putExtra("mode", "delete");
		getActivity().setResult(Activity.RESULT_CANCELED, intent);
		getActivity().finish();
	}

	private static void dismissDialog(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}

	private void onCurrencySelected(String item, int position)
	{
		onSubscriptionChanged();
		// The stored code comes from CurrencyAdapter.currencyCodes by position while the display
		// name comes from item, so both must describe the same currency; Currency.getInstance
		// throws for a string that isn't an ISO 4217 code.
		subscription.currency = CurrencyAdapter.currencyCodes.get(position);
		currencyInput.setText(Currency.getInstance(item).getDisplayName());
		currencyLayout.setHint(getString(R.string.currency_prompt_click));

		// While the field has focus it holds the raw number, and losing focus formats it with the
		// new currency, so only the unfocused case is reformatted here.
		if (!amountInput.hasFocus())
		{
			amountInput.setText(SubscriptionFormatter.format(subscription.currency, subscription.amount));
			amountView.setText(amountInput.getText());
		}
	}

	private void stylePositiveButton(AlertDialog alertDialog, DialogInterface dialog)
	{
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
				ContextCompat.getColor(getContext(), R.color.colorAccent));
	}

	private void confirmDelete(View view)
	{
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.are_you_sure_title)
				.setMessage(R.string.are_you_sure_message)
				.setPositiveButton(R.string.are_you_sure_positive, this::deleteSubscription)
				.setNegativeButton(R.string.are_you_sure_negative, SubscriptionActivityFragment::dismissDialog)
				.create();
		// The positive button only exists once the dialog is shown, so it is styled from the show
		// listener.
		dialog.setOnShowListener(dialog_ -> stylePositiveButton(dialog, dialog_));
		dialog.show();
	}

	public void onSubscriptionChanged()
	{
		changed = true;
		// Makes the activity rebuild its options menu, so menu items can reflect the new changed
		// value.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// loadIcon and the initial icon load below both need this before they run.
		assets = getContext().getAssets();

		cardView.setBackgroundColor(subscription.color);
		nameInput.setText(subscription.name);
		descriptionInput.setText(subscription.description);
		amountInput.setText(SubscriptionFormatter.format(subscription.currency, subscription.amount));
		currencyLayout.setHint(getString(R.string.currency_prompt_click));
		currencyInput.setText(Currency.getInstance(subscription.currency).getDisplayName());
		nameView.setText(subscription.name);
		descriptionView.setText(subscription.description);
		amountView.setText(amountInput.getText());

		// Loaded directly rather than through loadIcon, so it is not cached; a missing asset is
		// only logged.
		try (InputStream stream = assets.open(subscription.icon))
		{
			iconDrawable = Drawable.createFromStream(stream, null);
			iconView.setImageDrawable(iconDrawable);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		// The filter belongs to the view, so icons picked later through onIconSelected are
		// inverted as well.
		iconView.setColorFilter(invertFilter);

		remindMeIcon.setVisibility(subscription.remindMe == Subscription.ReminderOption.never ? View.GONE : View.VISIBLE);

		// Cleared for every mode; only edit mode and onFirstBillingDateSet fill it in.
		nextPaymentView.setText(null);

		deleteButton.setOnClickListener(this::confirmDelete);

		String mode = ((SubscriptionActivity) getActivity()).mode;

		if (mode.equals("add") || mode.equals("template"))
		{
			deleteButton.setVisibility(View.GONE);
			firstBillingDateLayout.setHint(getString(R.string.first_date_prompt_click));
			// The text watchers are not attached yet, so clearing the field leaves
			// subscription.amount as it is and changed stays false.
			amountInput.setText(null);
		}

		if (mode.equals("template") || subscription.fromTemplate)
		{
			nameLayout.setVisibility(View.GONE);
			nameInput.setVisibility(View.GONE);
			// Removing these listeners disables the colour and icon pickers wired in onCreateView.
			cardView.setOnClickListener(null);
			iconView.setOnClickListener(null);
		}

		if (mode.equals("edit"))
		{
			billingCycleInput.setText(subscription.cycle.labelResId);
			billingCycleLayout.setHint(getString(R.string.billing_cycle_prompt));

			remindMeInput.setText(subscription.remindMe.labelResId);
			remindMeLayout.setHint(getString(R.string.remind_me_prompt));

			String date = SubscriptionFormatter.formatDate(
					subscription.firstBillingDateYear,
					subscription.firstBillingDateMonth,
					subscription.firstBillingDateDay);
			firstBillingDateInput.setText(date);
			firstBillingDateLayout.setHint(getString(R.string.first_date_prompt));
			nextPaymentView.setText(subscription.nextPaymentInString(getContext()));
		}

		// Listeners are attached only after all the fields were filled above, so populating them
		// does not mark the subscription changed.
		nameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, keeping the card preview and the subscription in step
				// with the field.
				nameView.setText(s.toString());
				subscription.name = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				onSubscriptionChanged();
			}
		});

		descriptionInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				descriptionView.setText(s.toString());
				subscription.description = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				onSubscriptionChanged();
			}
		});

		amountInput.setOnFocusChangeListener(this::onAmountFocusChanged);

		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any text change counts as an edit, including the programmatic setText made when
				// focus moves in or out.
				onSubscriptionChanged();
			}

			@Override
			public void afterTextChanged(Editable s) {
				try
				{
					// "12.5" yields 12.5; the cleared field after setText(null) parses as empty
					// and is rejected like any non-number.
					subscription.amount = Double.parseDouble(s.toString());
				}
				catch (NumberFormatException e) { e.printStackTrace(); }
			}
		});

		// The cycle, reminder and currency pickers each get an adapter, a dialog title and a
		// selection listener that writes into the subscription.
		billingCycleInput.setAdapter(new BillingCycleAdapter(getContext(),
				R.layout.billing_cycle_view, Subscription.BillingCycle.values()));
		billingCycleInput.setDialogTitle(getString(R.string.billing_cycle_prompt));
		billingCycleInput.setOnItemSelectedListener(this::onBillingCycleSelected);

		remindMeInput.setAdapter(new ReminderAdapter(getContext(),
				R.layout.billing_cycle_view, Subscription.ReminderOption.values()));
		remindMeInput.setDialogTitle(getString(R.string.remind_me_prompt));
		remindMeInput.setOnItemSelectedListener(this::onRemindMeSelected);

		firstBillingDateInput.setOnClickListener(this::showDatePicker);

		currencyInput.setAdapter(new CurrencyAdapter(getContext(), R.layout.billing_cycle_view));
		currencyInput.setDialogTitle(getString(R.string.select_currency_title));
		currencyInput.setOnItemSelectedListener(this::onCurrencySelected);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
	{
		// Each new view starts unchanged, even if a previous view of this fragment was edited.
		changed = false;
		// The host must be a SubscriptionActivity; the cast throws otherwise.
		subscription = ((SubscriptionActivity) getActivity()).subscription;

		View view = inflater.inflate(R.layout.fragment_subscription, parent, false);

		cardView = view.findViewById(R.id.card);
		nameLayout = view.findViewById(R.id.sNameParent);
		nameInput = view.findViewById(R.id.sName);
		descriptionInput = view.findViewById(R.id.sDescription);
		amountInput = view.findViewById(R.id.sAmount);
		// Requests a numeric keyboard that allows a decimal point.
		amountInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

		nameView = cardView.findViewById(R.id.name);
		descriptionView = cardView.findViewById(R.id.description);
		amountView = cardView.findViewById(R.id.amount);
		iconView = cardView.findViewById(R.id.icon);

		deleteButton = view.findViewById(R.id.delete);

		// Colour and icon pickers are wired for every mode here, and onActivityCreated removes
		// both for template subscriptions.
		cardView.setOnClickListener(this::showColorPicker);
		iconView.setOnClickListener(this::showIconPicker);

		billingCycleInput = view.findViewById(R.id.sBillingCycle);
		billingCycleLayout = view.findViewById(R.id.sBillingCycleParent);

		remindMeInput = view.findViewById(R.id.sRemindMe);
		remindMeLayout = view.findViewById(R.id.sRemindMeParent);
		remindMeIcon = view.findViewById(R.id.remind_me_icon);

		firstBillingDateInput = view.findViewById(R.id.sFirstBillingDate);
		firstBillingDateLayout = view.findViewById(R.id.sFirstBillingDateParent);
		nextPaymentView = view.findViewById(R.id.nextPaymentIn);

		currencyInput = view.findViewById(R.id.sCurrency);
		currencyLayout = view.findViewById(R.id.sCurrencyParent);

		return view;
	}
}
