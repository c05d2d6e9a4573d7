/*
 * Lists invoices with an amount due and splits a collected payment across them. Each row shows a
 * date, an "Invoice #" label, a formatted pending amount, a pay-full link, an amount field and a
 * tick box. Typing in a row's field runs a text watcher. The watcher checks the amount against the
 * on-account label and the row's total, stores it on the row's bean, sums all rows and reports the
 * new balance and total through the onclick callback. Ticking or unticking the box recomputes the
 * balance from that row alone. Both paths share the totalAmount, enterAmount and remainingAccount
 * fields and write the "Invoice Selected" label, and setting the field's text or the box's state
 * from code re-enters the other listener before the caller's next line runs.
 */
package com.fenratec.salestrendz.Collections;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;

import java.text.MessageFormat;
import java.util.List;

/**
 * Keeps the caller's bean list by reference, so the amount, select flag and final total written
 * here are visible to whoever supplied the list.
 */
public class SelectInvoiceAdapter extends RecyclerView.Adapter<SelectInvoiceAdapter.ViewHolder> {

    /**
     * Holds the collected amount; every read parses its plain text, with empty text taken as 0.0,
     * and its exact text is also compared with each row's stored amount.
     */
    private TextView txtEnterAmontCollected;
    /**
     * Grows by one "added" marker each time a change is reported through the callback, so it is
     * non-empty once any row has reported.
     */
    private  List<String> arrayListSelectInvoice;
    /**
     * Shows the on-account balance that caps a single row's amount; the listeners strip a "₹ "
     * prefix (the text watcher also "Rs") before parsing it.
     */
    private TextView  txtOnAccountSelected;
    /**
     * Read only when a box is unticked, as the balance to which that row's amount is added back.
     */
    private TextView  txtOnAccountSelectInvoice;
    /**
     * Receives the "N Invoice Selected" text from both the text watcher and the box listener.
     */
    private TextView  txtTotalInvoiceSelected;
    private Context context;
    private DrawerLayout drawer_layout;
    private SharedPreferences mPRefs;
    /**
     * Scratch values shared by every row's listeners; remainingAccount also carries over between
     * events and starts at 0.
     */
    private double totalAmount, enterAmount, remainingAccount;
    private onclick onclick;
    private List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList;
    /**
     * Counts ticks minus unticks handled by the box listener; the text watcher instead counts rows
     * whose select flag is set.
     */
    private int totalCount = 0;
    boolean isChecked = true;
    private int total=0;
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Only stores references, so the list and views must be the live ones on screen, because the
     * listeners read and write them directly.
     */
    SelectInvoiceAdapter( EditText txtEnterAmontCollected, DrawerLayout drawer, TextView txtOnAccountSelected, TextView txtEnterAmountAvailableAccount, TextView txtOnAccountSelectInvoice, Context context, onclick onclick, List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList, SharedPreferences sharedPreferences, TextView txtTotalInvoiceSelected, List<String> arrayListSelectInvoice) {

        this.invoicesAmountDueBeanList = invoicesAmountDueBeanList;
        this.mPRefs=sharedPreferences;
        this.onclick=onclick;
        this.context = context;
        this.drawer_layout = drawer;
        this.txtOnAccountSelected=txtOnAccountSelected;
        this.txtOnAccountSelectInvoice = txtOnAccountSelectInvoice;
        this.txtTotalInvoiceSelected = txtTotalInvoiceSelected;
        this.arrayListSelectInvoice = arrayListSelectInvoice;
        this.txtEnterAmontCollected = txtEnterAmontCollected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView attaches the row view itself, hence attachToRoot is false.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_invoice_adapter, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InvoiceAmountModel.InvoicesAmountDueBean invoicesAmountDueBean =invoicesAmountDueBeanList.get(position);
        holder.txtDate.setText(invoicesAmountDueBean.getCreated_at());
        // Passing the id as a String keeps MessageFormat from grouping digits, so id 1234 shows as
        // "Invoice #1234" rather than "Invoice #1,234".
        holder.txtInvoice.setText(MessageFormat.format("Invoice #{0}",String.valueOf(invoicesAmountDueBean.getComp_invoice_id())));

        // Unselected rows get their amount field cleared and their box unticked, so a recycled
        // holder does not show the previous row's amount or tick. The text watcher ignores this
        // clear.
        if(invoicesAmountDueBean.isSelect()){
            // Selected rows keep whatever text and tick the holder already has; neither is
            // restored from the bean here.
            invoicesAmountDueBean.setSelect(true);
        }else {
            holder.binding = true;
            holder.edtAmount.setText("");
            // The field is cleared before the box is unticked, so the box listener sees empty
            // text, only keeps the box unticked and does not decrement totalCount.
            holder.checkBoxSelectInvoice.setChecked(false);
            holder.binding = false;
            invoicesAmountDueBean.setSelect(false);
        }

        // Shows the pending amount formatted with the currency settings held in the shared
        // preferences.
        holder.txtPrice.setText(Utils.getFormattedCurrencyString(mPRefs,invoicesAmountDueBean.getPending_amount()));
    }

    @Override
    public int getItemCount() {
        return invoicesAmountDueBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtInvoice, txtPrice, txtPayFull;
        CheckBox checkBoxSelectInvoice;
        EditText edtAmount;
        /**
         * True only while onBindViewHolder resets the row; the text watcher returns at once while
         * it is set.
         */
        boolean binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtInvoice = itemView.findViewById(R.id.txtInvoice);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtPayFull = itemView.findViewById(R.id.txtPayFull);
            checkBoxSelectInvoice = itemView.findViewById(R.id.checkBoxSelectInvoice);
            edtAmount = itemView.findViewById(R.id.edtAmount);

            txtPayFull.setOnClickListener(view -> {
                InvoiceAmountModel.InvoicesAmountDueBean invoicesAmountDueBean = invoicesAmountDueBeanList.get(getAdapterPosition());
                // Writing the pending amount into the field runs the text watcher, which checks
                // and records it exactly as if it had been typed.
                edtAmount.setText(invoicesAmountDueBean.getPending_amount()+"");
            });
            edtAmount.setOnEditorActionListener((textView, i, keyEvent) -> {
                if(i== EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Any view in the window serves for the token; the drawer layout is used here.
                    imm.hideSoftInputFromWindow(drawer_layout.getWindowToken(), 0);
                }
                // Returning false lets the editor's default action handling still run after the
                // keyboard is hidden.
                return false;
            });
            edtAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (binding) return;
                    // The on-account label's text, stripped of its currency prefix, is the upper
                    // limit for the amount entered; for example "₹ 500" becomes 500, and empty
                    // text becomes 0.
                    String remaining = txtOnAccountSelected.getText().toString();
                    if (remaining.contains("\u20B9 ")) {
                        remaining = remaining.replace("\u20B9 ","");
                    } else if (remaining.contains("Rs")) {
                        remaining = remaining.replace("Rs","");
                    }

                    double remainingAmount = !TextUtils.isEmpty(remaining) ? Double.parseDouble(remaining) : 0;
                    String enteredText = s.toString();
                    // Commas are removed before parsing, so "1,500" is checked as 1500. Text
                    // with no digit yet, such as "." or "-", counts as 0 for this check.
                    if (s.toString().contains(",")) {
                        enteredText = s.toString().replace(",", "");
                    }
                    double enteredAmount = enteredText.matches(".*\\d.*") ? Double.parseDouble(enteredText) : 0;

                    if(enteredAmount > remainingAmount){
                        // Writing "0" re-enters this watcher with an amount of 0, which passes
                        // this check and records "0" for the row.
                        edtAmount.setText("0");
                        Toast.makeText(context, "Amount should be less than Collected Account.", Toast.LENGTH_SHORT).show();

                    } else {
                        // The else-if branch does not depend on i, so on each pass it writes the
                        // typed text to the current row; if any row's stored amount equals the
                        // collected text exactly, this row is set to "0" and the loop stops.
                        for (int i = 0; i < invoicesAmountDueBeanList.size(); i++) {
                            if (invoicesAmountDueBeanList.get(i).getAmount().equals(txtEnterAmontCollected.getText().toString())) {
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                break;
                            } else if (!edtAmount.getText().toString().contains("-")) {
                                String typedAmount = edtAmount.getText().toString();
                                // A leading dot gets a zero, so ".5" is stored as "0.5"; text
                                // containing "-" is not stored, and the row keeps its previous
                                // amount.
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount(typedAmount.startsWith(".") ? "0" + typedAmount : typedAmount);
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(true);
                                // If the box was unticked, ticking it here also runs the box
                                // listener, which adds its own count, callback and marker.
                                checkBoxSelectInvoice.setChecked(true);
                            }


                        }

                        // An empty stored amount means the field was cleared, so the row is reset
                        // to "0" and deselected.
                        if (TextUtils.isEmpty(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount())) {
                            invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                            // The stored amount is now 0, so this test fails only when the row's
                            // total is negative.
                            if(Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount()) <= (invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount())){
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(false);
                                // Unticking runs the box listener, which finds the field empty and
                                // just keeps the box unticked.
                                checkBoxSelectInvoice.setChecked(false);
                                enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount());
                                totalAmount = Double.parseDouble(!txtEnterAmontCollected.getText().toString().isEmpty() ? txtEnterAmontCollected.getText().toString() : "0.0");
                                // This sum keeps fractional parts, so amounts of 100.75 and 50.5
                                // give 151.25. Every row's
                                // stored amount must parse as a number, or parseDouble throws.
                                double amount = 0;
                                for (int j = 0; j < invoicesAmountDueBeanList.size(); j++) {
                                    amount += Double.parseDouble(invoicesAmountDueBeanList.get(j).getAmount());
                                }
                                remainingAccount = Double.parseDouble(!txtEnterAmontCollected.getText().toString().isEmpty() ? txtEnterAmontCollected.getText().toString() : "0.0");
                                // enterAmount is 0 here, so any non-negative collected amount
                                // takes this branch; with 1000 collected and other rows at 200 and
                                // 300, remainingAccount becomes 500 and the callback gets (pos,
                                // 500, 500).
                                if (enterAmount <= totalAmount) {
                                    remainingAccount = totalAmount - amount;
                                } else {
                                    Toast.makeText(context, "Amount Should be less than onAccount", Toast.LENGTH_SHORT).show();
                                }
                                double finalTotalAmount = amount;
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(finalTotalAmount);
                                onclick.onclickPos(getAdapterPosition(), remainingAccount, finalTotalAmount);
                                arrayListSelectInvoice.add("added");

                            } else{
                                Toast.makeText(context, "Amount Should be less than total amount", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-empty amount is first checked against this invoice's total
                            // amount.
                            if (Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount()) <= (invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount())) {
                                String onAccountAvaliable = "";
                                // The test reads the collected field but strips the on-account
                                // text; a negative balance such as "-50" becomes "50", and when
                                // neither applies the collected amount becomes the limit.
                                if (txtEnterAmontCollected.getText().toString().contains("\u20B9 ")) {
                                    onAccountAvaliable = remaining.replace("\u20B9 ", "");
                                } else if (remaining.contains("-")) {
                                    onAccountAvaliable = remaining.replace("-", "");
                                }
                                enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount());
                                if (!TextUtils.isEmpty(onAccountAvaliable)) {
                                    totalAmount = Double.parseDouble(onAccountAvaliable);
                                } else {
                                    totalAmount = Double.parseDouble(!txtEnterAmontCollected.getText().toString().isEmpty() ? txtEnterAmontCollected.getText().toString() : "0.0");
                                }
                                double amount = 0;
                                // With nothing collected the sum is skipped and amount stays 0.
                                if (Double.parseDouble(!txtEnterAmontCollected.getText().toString().isEmpty() ? txtEnterAmontCollected.getText().toString() : "0.0") != 0) {
                                    // sums the entered amounts until they reach the collected amount, counting selected invoices on the way
                                    int selectedCount = 0;
                                    for (int j = 0; j < invoicesAmountDueBeanList.size(); j++) {
                                        amount += Double.parseDouble(invoicesAmountDueBeanList.get(j).getAmount());
                                        if (invoicesAmountDueBeanList.get(j).isSelect()) {
                                            selectedCount++;
                                            // The label is rewritten on every pass, so it ends at
                                            // the count reached when the loop stops.
                                            txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected", selectedCount));
                                        } else {
                                            txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected", selectedCount));
                                        }
                                        // Exact equality ends the sum early; with 500 collected
                                        // and rows at 200, 300 and 100, it stops after the second
                                        // row and leaves out the third.
                                        if (amount == Double.parseDouble(!txtEnterAmontCollected.getText().toString().isEmpty() ? txtEnterAmontCollected.getText().toString() : "0.0"))
                                            break;

                                    }
                                }
                                String amountOnAccount = txtOnAccountSelectInvoice.getText().toString();

                                // All three must hold: this row within the limit, within its
                                // invoice total, and the sum within the collected amount.
                                if (enterAmount <= totalAmount && Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount()) <= (invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount()) && amount <= Double.parseDouble(!txtEnterAmontCollected.getText().toString().isEmpty() ? txtEnterAmontCollected.getText().toString() : "0.0")) {
                                    // remainingAccount still holds the value from an earlier
                                    // event, so while it is 0, as before any event has set it,
                                    // nothing is reported.
                                    if (remainingAccount != 0) {
                                        if (amount <= Double.parseDouble(!txtEnterAmontCollected.getText().toString().isEmpty() ? txtEnterAmontCollected.getText().toString() : "0.0") ) {
                                            if(amount <= totalAmount) {
                                                // For example, with a limit of 1000 and a sum of
                                                // 200, the balance reported is 800.
                                                remainingAccount = totalAmount - amount;
                                                double finalTotalAmount = amount;
                                                invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(finalTotalAmount);
                                                onclick.onclickPos(getAdapterPosition(), remainingAccount, finalTotalAmount);
                                                arrayListSelectInvoice.add("added");

                                            }
                                        }
                                    }
                                } else {
                                        Toast.makeText(context, "Amount Should be less than collected and total account", Toast.LENGTH_SHORT).show();
                                        // Clearing the field re-enters this watcher first, so its
                                        // empty-amount path reports before the lines below run.
                                        edtAmount.setText("");
                                        invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                        double finalTotalAmount = amount;
                                        invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(finalTotalAmount);
                                        // remainingAccount is not recomputed on this path, so the
                                        // callback gets the value left from an earlier event.
                                        onclick.onclickPos(getAdapterPosition(), remainingAccount, finalTotalAmount);
                                        arrayListSelectInvoice.add("added");
                                }
                            } else {
                                // The amount exceeds the invoice's total, so the row is zeroed and
                                // reported with a final total of 0.
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                Toast.makeText(context, "Amount Should be less than collected and total account", Toast.LENGTH_SHORT).show();
                                edtAmount.setText("");
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                double finalTotalAmount = 0;
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(finalTotalAmount);
                                onclick.onclickPos(getAdapterPosition(), remainingAccount, finalTotalAmount);
                                arrayListSelectInvoice.add("added");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            checkBoxSelectInvoice.setOnCheckedChangeListener((compoundButton, b) -> {
                // A row cannot stay ticked without an amount; the nested setChecked(false)
                // re-enters this listener, finds the same empty text and stops, because the state
                // no longer changes.
                if (TextUtils.isEmpty(edtAmount.getText().toString())) {
                    checkBoxSelectInvoice.setChecked(false);
                } else {
                    if(b) {
                        invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(true);
                        // The row's stored amount, set earlier by the text watcher, must not
                        // exceed the invoice total.
                        if (Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount()) <= (invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount())) {
                            String remaining = txtOnAccountSelected.getText().toString();
                            // Only the "₹ " prefix is stripped here, unlike the text watcher,
                            // which also strips "Rs".
                            if(remaining.contains("\u20B9 ")){
                                remaining = remaining.replace("\u20B9 ","");
                            }
                            enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount());
                            if (!TextUtils.isEmpty(remaining)) {
                                totalAmount = Double.parseDouble(remaining);
                            } else {
                                totalAmount = 0;
                            }

                            // On failure remainingAccount keeps its earlier value, and that value
                            // is what gets reported below.
                            if (enterAmount <= totalAmount) {
                                remainingAccount = totalAmount - enterAmount;
                            } else {
                                Toast.makeText(context, "Amount Should be less than onAccount", Toast.LENGTH_SHORT).show();
                            }

                            // The one-element array holds only this row's amount, not a running
                            // sum over rows.
                            final double[] amount = {0.0};
                            amount[0] += enterAmount;
                            // Each tick event adds one, even if the same row is ticked again
                            // later.
                            totalCount += 1;
                            txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected", totalCount));
                            invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(amount[0]);
                            onclick.onclickPos(getAdapterPosition(), remainingAccount, amount[0]);
                            arrayListSelectInvoice.add("added");
                        } else {
                            // Clearing the field runs the text watcher's empty path, which zeroes
                            // the amount and unticks the box.
                            edtAmount.setText("");
                            Toast.makeText(context, "Amount Should be less than total amount", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                            totalCount -= 1;
                            txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected", totalCount));
                            // Read before the field is cleared below, because clearing makes the
                            // text watcher overwrite this row's amount with "0".
                            enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount());
                            String amountOnAccount = txtOnAccountSelectInvoice.getText().toString();
                            if (amountOnAccount.contains("\u20B9 ")) {
                                amountOnAccount = amountOnAccount.replace("\u20B9 ", "");
                            } else {
                                amountOnAccount = txtOnAccountSelectInvoice.getText().toString();
                            }
                            if (!TextUtils.isEmpty(amountOnAccount)) {
                                totalAmount = Double.parseDouble(amountOnAccount);
                                if (enterAmount < totalAmount) {
                                    // The row's amount is added back to the balance; for example
                                    // "₹ 800" shown and 200 removed gives 1000.
                                    remainingAccount = totalAmount + enterAmount;
                                }
                            }
                            edtAmount.setText("");
                            double amountRemove = enterAmount;
                            // The amount removed, captured before the field was cleared, is what
                            // gets stored and reported.
                            invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(amountRemove);
                            invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(false);
                            onclick.onclickPos(getAdapterPosition(), remainingAccount, amountRemove);
                        }
                }
            });

        }
    }

    /**
     * Receives the row position, the on-account balance left, and an amount. From the text watcher
     * that amount is the sum over all rows. From checking a row it is that row's amount.
     * From unchecking it is the amount taken off.
     */
    public interface onclick {
        /**
         * remainingAccount may be a value carried over from an earlier event when the current path
         * does not recompute it.
         */
        void onclickPos(int pos, double remainingAccount, double totalAmount);
    }
}
