/*
 * Feeds a ListView of chat messages and reuses rows through a ViewHolder stored in each row's tag.
 * Each row's text is styled by the kind of message: status messages drop the bubble and margins,
 * the user's own messages sit on the right in one bubble, and other messages sit on the left in
 * another.
 */
package nl.vellalix.dartpro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
 
    public ArrayList<Message> mMessages;
    public Context mContext;
    
	Typeface fLight, fRegular;
 
    public MessageAdapter(Context context, ArrayList<Message> messages) {
        this.mContext = context;
        this.mMessages = messages;
        
        fLight = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Light.ttf");
        fRegular = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

    }
 
    @Override
    public int getCount() {
        return mMessages.size();
    }
 
    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
 
    @SuppressLint("NewApi") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder holder;
 
        final Message message = (Message) this.getItem(position);
 
        // Only a new row is inflated and has its TextView looked up; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {

            holder = new ViewHolder();

        	convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_list_item, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.R501PreChatTxtRight);
            convertView.setTag(holder);
                
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        
        holder.message.setText(message.getMessage());
 
        // These are the text view's own LinearLayout params, and a recycled row still carries
        // whatever the previous message set, so each branch below sets both margins and gravity.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.message.getLayoutParams();
        
        // Check it see if this is a status message
        if (message.isStatusMessage())
        {
            lp.setMargins(0, 0, 0, 0);
            holder.message.setLayoutParams(lp);
            // setBackground needs API 16; older devices use the deprecated setBackgroundDrawable
            // and align status text to the left instead of the centre.
            if (Build.VERSION.SDK_INT >= 16)
            {
		    	holder.message.setBackground(null);
		        lp.gravity = Gravity.CENTER;
            } else {
	    		holder.message.setBackgroundDrawable(null);
		        lp.gravity = Gravity.LEFT;            	
            }
        } else {
        
        // Set gravity and background image
        	
        	if (message.isMine()) {
        		holder.message.setBackgroundResource(R.drawable.chat_box_right);
            	lp.gravity = Gravity.RIGHT;
            	// The 100-pixel margin on the far side keeps a bubble from spanning the full
            	// width: own messages leave it on the left, other messages on the right.
            	lp.setMargins(100, 0, 0, 0);
        	} else {
	        	holder.message.setBackgroundResource(R.drawable.chat_box_left);
	        	lp.gravity = Gravity.LEFT;
	        	lp.setMargins(0, 0, 100, 0);
        	}
	        holder.message.setLayoutParams(lp);
	        holder.message.setTypeface(fLight);
        }
                
        return convertView;
    }
    
    public static class ViewHolder {
        ImageView image;
        TextView message;
    }
 
}
