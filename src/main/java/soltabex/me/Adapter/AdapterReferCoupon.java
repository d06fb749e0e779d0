/*
 * Lists referred users with their name, mobile number and date, reformatting the date from
 * "yyyy-MM-dd HH:mm:ss" to "dd-MMM-yyyy". When IsFromEarn is true, each row also shows the
 * referred amount prefixed by the "currency" preference; otherwise the amount text is cleared.
 */
package soltabex.me.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import soltabex.me.Constant.Constant;
import soltabex.me.Model.ModelReferCoupon;
import soltabex.me.R;

public class AdapterReferCoupon extends RecyclerView.Adapter<AdapterReferCoupon.Item>{

    ArrayList<ModelReferCoupon> array;
    Context context;
    boolean IsFromEarn;

    public AdapterReferCoupon(Context mContext, ArrayList<ModelReferCoupon> array,boolean IsFromEarn) {
        this.context=mContext;
        this.IsFromEarn =IsFromEarn;
        this.array =array;

    }

    @Override
    @NonNull
    public Item onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the row root's XML layout parameters are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_refer_coupon, null);
        Item item = new Item(view);
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull Item item, int i) {

        ModelReferCoupon modelReferCoupon= array.get(i);

        item.tvUserName.setText(modelReferCoupon.getUserName());
        item.tvDate.setText(parseDateToddMMyyyy(modelReferCoupon.getUserDate()));
        item.tvUserMobile.setText(modelReferCoupon.getUserMobile());
        // The else branch clears the amount because a recycled row may still hold an amount from
        // an earlier bind.
        if (IsFromEarn)
            item.tvEarningAmount.setText(Constant.sPref.getString("currency", "")+" "+modelReferCoupon.getReferedAmount());
        else
            item.tvEarningAmount.setText("");
    }

    public class Item extends RecyclerView.ViewHolder {
        TextView tvUserName,tvUserMobile,tvDate,tvEarningAmount;
        public Item(@NonNull View view) {
            super(view);

            tvUserName =view.findViewById(R.id.tv_username);
            tvUserMobile=view.findViewById(R.id.tv_user_mobile);
            tvEarningAmount=view.findViewById(R.id.tv_earned_amount);
            tvDate=view.findViewById(R.id.tv_date);

        }
    }
    /**
     * The input pattern must match the whole leading date-time. The output month is an abbreviated
     * name in the default locale, and both formats use the default time zone, so the date is not
     * shifted. On a ParseException the method returns null, and the row then shows empty text.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MMM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);

        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

}
