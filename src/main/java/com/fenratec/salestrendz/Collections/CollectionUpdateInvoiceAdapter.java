/*
 * Lists invoices with their pending amounts, and in each row the user types or fills in the share
 * of a collected payment to apply to that invoice. Each row's TextWatcher and checkbox listener
 * write the amount and the selection back into that row's bean. They read the collected and
 * on-account figures from the host's text views, and report the row position, remaining balance
 * and a payable figure through onclickPos. Both listeners share the adapter's remainingAccount,
 * totalAmount, enterAmount and totalCount fields across all rows, and they trigger each other,
 * because setText and setChecked calls made inside one run the other at once. The holder's binding
 * flag keeps both quiet while a row is bound.
 */
package com.fenratec.salestrendz.Collections;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

import java.text.MessageFormat;
import java.util.List;

public class CollectionUpdateInvoiceAdapter extends RecyclerView.Adapter<CollectionUpdateInvoiceAdapter.ViewHolder> {
    private Context context;
    private List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList;
    private DrawerLayout drawer_layout;
    private SharedPreferences mPRefs;
    /**
     * Host labels read as balances: txtOnAccountSelected caps a typed amount,
     * txtOnAccountSelectInvoice feeds the uncheck path, and txtEnterAmontCollected holds the
     * collected total. Their text may carry a "₹ " or "Rs" prefix, which the parsing code strips
     * before Double.parseDouble.
     */
    private TextView txtOnAccountSelected,txtTotalAmountSelectInvoice,txtOnAccountSelectInvoice,txtEnterAmontCollected;

    /**
     * Count of ticked rows shown in the selection label; the check path adds one and the uncheck
     * path subtracts one. The TextWatcher declares a local double of the same name that hides this
     * field.
     */
    private int totalCount=0;
    /**
     * Shared by all rows and both listeners: remainingAccount is the balance last sent to the
     * host, totalAmount the cap an amount is compared against, and enterAmount the current row's
     * amount. remainingAccount starts at 0.
     */
    private double remainingAccount,totalAmount,enterAmount;
    boolean isChecked=true;
    private int total=0;
    private CollectionUpdateInvoiceAdapter.onclick onclick;
    private TextView txtTotalInvoiceSelected;
    /**
     * Gets the string "added" each time a row reports through the TextWatcher or the check path;
     * the uncheck path appends nothing.
     */
    private List<String> arrayListSelectInvoice;

    /**
     * Keeps references to the caller's list and views, so bean changes made by the listeners are
     * seen by the caller, and the row count follows the caller's list.
     */
    CollectionUpdateInvoiceAdapter(EditText txtEnterAmontCollected, DrawerLayout drawer_layout, TextView txtOnAccountSelected, TextView txtTotalAmountSelectInvoice, TextView txtOnAccountSelectInvoice, Context context, CollectionUpdateInvoiceAdapter.onclick onclick, List<InvoiceAmountModel.InvoicesAmountDueBean> invoicesAmountDueBeanList, SharedPreferences mPRefs, TextView txtTotalInvoiceSelected, List<String> arrayListSelectInvoice) {
        this.invoicesAmountDueBeanList = invoicesAmountDueBeanList;
        this.mPRefs = mPRefs;
        this.onclick = onclick;
        this.context = context;
        this.drawer_layout = drawer_layout;
        this.txtOnAccountSelected = txtOnAccountSelected;
        this.txtOnAccountSelectInvoice = txtOnAccountSelectInvoice;
        this.txtTotalInvoiceSelected = txtTotalInvoiceSelected;
        this.txtTotalAmountSelectInvoice = txtTotalAmountSelectInvoice;
        this.arrayListSelectInvoice = arrayListSelectInvoice;
        this.txtEnterAmontCollected=txtEnterAmontCollected;
    }

    /**
     * Arguments are the row position, the remaining collected balance after the change, and a
     * payable figure: the sum of all rows from the TextWatcher, this row's amount on check, or its
     * negative on uncheck.
     */
    public interface onclick {
        public void onclickPos(int pos, double remaining_account, double totalPayableAmount);
    }

    @Override
    public CollectionUpdateInvoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_invoice_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CollectionUpdateInvoiceAdapter.ViewHolder holder, int position) {
        InvoiceAmountModel.InvoicesAmountDueBean responseInvoice = invoicesAmountDueBeanList.get(position);
        holder.txtDate.setText(responseInvoice.getCreated_at());
        // The id is passed as a String so MessageFormat adds no number grouping, e.g. 12345 stays
        // "12345" and not "12,345".
        holder.txtInvoice.setText(MessageFormat.format("Invoice #{0}",String.valueOf(responseInvoice.getComp_invoice_id())));
        // The box and amount follow the stored selection of this row. The binding flag keeps the
        // checkbox listener and TextWatcher quiet while bind sets them.
        holder.binding = true;
        holder.checkBoxSelectInvoice.setChecked(responseInvoice.isSelect());
        holder.edtAmount.setText(responseInvoice.isSelect() ? responseInvoice.getAmount() : "");
        holder.binding = false;
        holder.txtPrice.setText(responseInvoice.getPending_amount()+"");
    }

    @Override
    public int getItemCount() {
        return invoicesAmountDueBeanList.size();
    }

    /**
     * Drops "₹ " and "Rs", then trims, so "₹ 1200.50" gives 1200.5. Empty text gives 0; any other
     * non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    private double parseCollectedAmount() {
        String text = txtEnterAmontCollected.getText().toString().replace("\u20B9 ", "").replace("Rs", "").trim();
        return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtInvoice, txtPrice, txtPayFull;
        EditText edtAmount;
        CheckBox checkBoxSelectInvoice;
        /**
         * True only inside onBindViewHolder. Both listeners return at once while it is set, so
         * restoring a recycled row does not rewrite the bean or call the host.
         */
        boolean binding;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtInvoice = itemView.findViewById(R.id.txtInvoice);
            txtPrice = itemView.findViewById(R.id.txtPrice);
            txtPayFull = itemView.findViewById(R.id.txtPayFull);
            checkBoxSelectInvoice = itemView.findViewById(R.id.checkBoxSelectInvoice);
            edtAmount = itemView.findViewById(R.id.edtAmount);

            // Copies the row's pending amount into the field, which runs the TextWatcher as if the
            // user had typed it.
            txtPayFull.setOnClickListener(v -> {
                edtAmount.setText(invoicesAmountDueBeanList.get(getAdapterPosition()).getPending_amount() + "");
                // Each tap installs a new editor-action listener that replaces the previous one.
                // On Done it hides the keyboard through the drawer's window token, and returning
                // false leaves the default Done handling in place.
                edtAmount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(drawer_layout.getWindowToken(), 0);
                        }
                        return false;
                    }
                });
            });
            edtAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (binding) return;
                    // add is the on-account cap: the label's "₹ " prefix, or failing that "Rs", is
                    // removed and the rest parsed, with empty text meaning 0.
                    String s3 = txtOnAccountSelected.getText().toString();
                    double add = 0;
                    if (s3.contains("\u20B9 ")) {
                        s3 = s3.replace("\u20B9 ", "");
                    }
                    else if (s3.contains("Rs")) {
                        s3 = s3.replace("Rs", "");
                    }
                    if (!TextUtils.isEmpty(s3)) {
                        add = Double.parseDouble(s3);
                    }
                    // A leading dot gets a zero, so ".5" becomes "0.5". If the text has commas,
                    // they are removed from the raw text instead, so "1,200" reads as 1200.
                    String s2 = s.toString().startsWith(".") ? "0" + s : s.toString();
                    if (s.toString().contains(",")) {
                        s2 = s.toString().replace(",", "");
                    }
                    double c = 0;
                    if (!TextUtils.isEmpty(s2)) {
                        c = Double.parseDouble(s2);
                    }

                    // Above the cap the field is reset to "0", which runs this watcher again with
                    // 0 before the toast shows.
                    if (c > add) {
                        edtAmount.setText("0");
                        Toast.makeText(context, "Amount should be less than Collected Account.", Toast.LENGTH_SHORT).show();
                    } else {
                        // Each pass writes to the edited row, not to row index. Only the edited
                        // row's amount equal to the collected text zeroes this row and stops the loop.
                        for (int index = 0; index < invoicesAmountDueBeanList.size(); index++)
                            if (index == getAdapterPosition() && txtEnterAmontCollected.getText().toString().equals(invoicesAmountDueBeanList.get(index).getAmount())) {
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                break;
                            }
                        else {
                                // Text with a minus sign leaves the bean as it is. Otherwise the
                                // typed text is stored and the row is selected and ticked. If the
                                // box was unticked, setChecked fires the checkbox listener now,
                                // and its check path sets remainingAccount and calls the host
                                // before this watcher goes on.
                                if (!edtAmount.getText().toString().contains("-")) {

                                    String typedAmount = edtAmount.getText().toString();
                                    invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount(typedAmount.startsWith(".") ? "0" + typedAmount : typedAmount);
                                    invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(true);
                                    checkBoxSelectInvoice.setChecked(true);
                                }
                        }
                       // A stored amount that is empty, as it is after the field is cleared, goes
                       // to the last branch, which resets the row.
                       if (!TextUtils.isEmpty(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount())) {

                            if (Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount()) <= invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount()) {

                                // sub is s3 stripped further only when the collected field has "₹
                                // " or s3 has a minus. Otherwise sub stays empty and the collected
                                // amount becomes the cap.
                                String mySub = s3;
                                String sub = "";
                                if (txtEnterAmontCollected.getText().toString().contains("\u20B9 ")) {
                                    sub = mySub.replace("\u20B9 ", "");
                                } else if (s3.contains("-")) {
                                    sub = mySub.replace("-", "");
                                }
                                enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount() + "");

                                // Without a stripped value, the collected field is read with its
                                // currency prefix removed, and empty text counts as zero.
                                if (!TextUtils.isEmpty(sub)) {
                                    totalAmount = Double.parseDouble(sub);
                                } else {
                                    totalAmount = parseCollectedAmount();
                                }
                                Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount() + "");

                                // These locals hide the fields of the same names; totalCount here
                                // is a sum of amounts, not a row count.
                                double totalCount = 0;
                                int total = 0;

                                // With nothing collected the sum stays 0 and the selection label
                                // is left as it is.
                                if (parseCollectedAmount() != totalCount) {

                                    // Sums every row's amount. Selected rows add one to the count.
                                    // It stops as soon as the sum exceeds the collected amount.
                                    for (int k = 0; k < invoicesAmountDueBeanList.size(); k++) {

                                        // Every row's amount is parsed here, so each bean must
                                        // hold numeric text. With 700 collected and amounts 300
                                        // and 500, the sum goes to 300, then to 800, which exceeds
                                        // 700, so the loop breaks at 800.
                                        totalCount = totalCount + Double.parseDouble(invoicesAmountDueBeanList.get(k).getAmount() + "");
                                        if (invoicesAmountDueBeanList.get(k).isSelect()) {
                                            total++;
                                            txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected",total));
                                        } else {
                                            txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected",total));
                                        }

                                        if (totalCount > parseCollectedAmount()) {
                                            break;
                                        }
                                    }

                                }
                                Log.d("totallll",totalCount+"");
                                String collectAccount = txtOnAccountSelectInvoice.getText().toString();

                                // Accepted only if this row's amount fits under the cap and the
                                // invoice total, and the summed amounts fit under the collected
                                // amount. With the 800 sum against 700 collected, control goes to
                                // the else branch.
                                if (enterAmount <= totalAmount && Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount() + "") <= invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount() && totalCount <=parseCollectedAmount()) {
                                    // Nothing is reported while remainingAccount is 0. The check
                                    // path sets it when the row is first ticked through setChecked
                                    // above.
                                    if (remainingAccount != 0) {

                                        if(totalCount>parseCollectedAmount()){
                                            return;
                                        }

                                        // With a cap of 1000 and rows summing to 600, remaining is
                                        // 400, and both the row's final total and the host get
                                        // 600.
                                        if (totalCount <= totalAmount) {
                                            remainingAccount = totalAmount - totalCount;
                                            //ADDING SYNC AMOUNT
                                            invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(totalCount);
                                            onclick.onclickPos(getAdapterPosition(), remainingAccount, totalCount);
                                            arrayListSelectInvoice.add("added");

                                        }
                                    }
                                }else{

                                    // Clearing the field runs this watcher again with empty text.
                                    // After that pass returns, the row's amount is set to "0" and
                                    // the host gets the sum as it stood.
                                    Toast.makeText(context, "Amount Should be less than collected and total account", Toast.LENGTH_SHORT).show();
                                    edtAmount.setText("");
                                    invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                    //ADDING SYNC AMOUNT
                                    invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(totalCount);
                                    onclick.onclickPos(getAdapterPosition(), remainingAccount, totalCount);
                                    arrayListSelectInvoice.add("added");

                                }
                            } else {
                                //REMOVE SYNC AMOUNT
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                // The amount exceeds the invoice total, so the row is zeroed, the
                                // field is cleared and the host gets 0 as the payable figure.
                                Toast.makeText(context, "Amount Should be less than collected and total account", Toast.LENGTH_SHORT).show();
                                edtAmount.setText("");
                                invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");
                                    //ADDING SYNC AMOUNT
                               invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(0);
                                onclick.onclickPos(getAdapterPosition(), remainingAccount, 0);
                                arrayListSelectInvoice.add("added");
                            }

                        } else {//REMOVE SYNC AMOUNT
                            // A cleared field: the row goes to "0" and is unticked, and the host
                            // gets the collected amount minus the sum of all rows.
                            invoicesAmountDueBeanList.get(getAdapterPosition()).setAmount("0");

                            //AMOUNT ADDED FOR SYNC
                            if (Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount()) <= invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount()) {
                              invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(false);
                              // The box goes off while the field is empty. The checkbox listener
                              // then takes its empty-field branch and does nothing more, so the
                              // selection counter is not lowered on this path.
                              checkBoxSelectInvoice.setChecked(false);

                                enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount() + "");
                                totalAmount = parseCollectedAmount();
                                double totalCount = 0;

                                for (int i = 0; i < invoicesAmountDueBeanList.size(); i++) {
                                    // Each row's amount is parsed and added, so rows holding 0,
                                    // 300 and 200 with 1000 collected leave a remaining balance of
                                    // 500.
                                    totalCount += Double.parseDouble(invoicesAmountDueBeanList.get(i).getAmount());
                                }

                                remainingAccount = parseCollectedAmount();
                                // enterAmount is 0 here, so this test fails only on a negative
                                // collected amount, and then remainingAccount keeps the collected
                                // amount.
                                if (enterAmount <= totalAmount) {
                                    remainingAccount = totalAmount - totalCount;


                                } else {
                                    Toast.makeText(context, "Amount Should be less than onAccount", Toast.LENGTH_SHORT).show();

                                }
                              invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(totalCount);
                                onclick.onclickPos(getAdapterPosition(), remainingAccount, totalCount);
                                arrayListSelectInvoice.add("added");

                            }else{
                                 // Reached only when the invoice total is negative. Clearing the
                                 // field runs this watcher again.
                                 edtAmount.setText("");
                                 Toast.makeText(context, "Amount Should be less than total amount", Toast.LENGTH_SHORT).show();

                            }

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Ties the tick to a non-empty amount field and reports each change in selection to
            // the host.
            checkBoxSelectInvoice.setOnCheckedChangeListener((buttonView, isChecked1) -> {
                if (binding) return;
                // An empty field forces the box off. If that changes the state, it fires this
                // listener again, which comes back through this same branch with no further
                // change.
                if (TextUtils.isEmpty(edtAmount.getText().toString())) {

                    checkBoxSelectInvoice.setChecked(false);

                } else {
                    String sub;
                    if (isChecked1) {
                        invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(true);
                        // Reads the row's stored amount, not the field text; a row ticked from the
                        // TextWatcher has just stored it.
                        if (Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount() + "") <= invoicesAmountDueBeanList.get(getAdapterPosition()).getTotal_amount()) {

                            // The cap comes from the on-account label. With "₹ " the prefix is
                            // stripped; otherwise the whole label is parsed, so text with an "Rs"
                            // prefix makes parseDouble throw.
                            String mySub = txtOnAccountSelected.getText().toString();

                            sub = "";
                            if (mySub.contains("\u20B9 ")) {
                                sub = mySub.replace("\u20B9 ", "");
                            }
                            enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount() + "");
                            if (!TextUtils.isEmpty(sub)) {
                                totalAmount = Double.parseDouble(sub);
                            } else {
                                totalAmount = Double.parseDouble(txtOnAccountSelected.getText().toString());
                            }

                            // With a cap of 1000 and an amount of 250, remainingAccount becomes
                            // 750. Above the cap only a toast shows, remainingAccount keeps its
                            // earlier value, and the host is still called.
                            if (enterAmount <= totalAmount) {
                                remainingAccount = totalAmount - enterAmount;
                            } else {
                                Toast.makeText(context, "Amount Should be less than onAccount", Toast.LENGTH_SHORT).show();

                            }

                            double totalCount = 0;
                            // The fraction is kept, e.g. 250.75 stays 250.75.
                            totalCount += enterAmount;

                            // The label shows the adapter-level counter, raised by one for this
                            // check, not the local sum above.
                            txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected", ++CollectionUpdateInvoiceAdapter.this.totalCount));
                            //ADDING SYNC AMOUNT
                            invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(totalCount);
                            onclick.onclickPos(getAdapterPosition(), remainingAccount, totalCount);
                            arrayListSelectInvoice.add("added");

                        } else {
                            // Above the invoice total the field is cleared. That runs the
                            // TextWatcher on empty text, and that pass resets the row.
                            edtAmount.setText("");
                            Toast.makeText(context, "Amount Should be less than total amount", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The shared counter drops by one and the label shows the new value.
                        totalCount = totalCount - 1;
                        txtTotalInvoiceSelected.setText(MessageFormat.format("{0} Invoice Selected", totalCount));
                        enterAmount = Double.parseDouble(invoicesAmountDueBeanList.get(getAdapterPosition()).getAmount() + "");
                        // remainingAccount becomes this row's amount added back to the label
                        // value, so 250 and 750 give 1000. With an empty label it keeps its
                        // earlier value.
                        String s = txtOnAccountSelectInvoice.getText().toString();
                        if (s.contains("\u20B9 ")) {
                            String mySub = s.replace("\u20B9 ", "");
                            sub = mySub;
                        } else {
                            sub = txtOnAccountSelectInvoice.getText().toString();
                        }
                        if (!TextUtils.isEmpty(sub)) {
                            totalAmount = Double.parseDouble(sub);

                            remainingAccount = enterAmount + totalAmount;
                        }
                        // Clearing runs this row's TextWatcher at once. That pass can rewrite the
                        // shared enterAmount and remainingAccount and the row's amount before the
                        // lines below read them.
                        edtAmount.setText("");
                       // This is the negative of the amount: 250.5 gives -250.5. The host
                       // receives it as the change in the payable total.
                       double minus= 0 - enterAmount ;
                        //ADDING SYNC AMOUNT
                        invoicesAmountDueBeanList.get(getAdapterPosition()).setFinalTotalAmount(minus);
                        invoicesAmountDueBeanList.get(getAdapterPosition()).setSelect(false);
                        // Unlike the other reporting paths, this one appends nothing to
                        // arrayListSelectInvoice.
                        onclick.onclickPos(getAdapterPosition(), remainingAccount, minus);
                    }
                }
            });
        }
    }
}
