/*
 * Lists share targets and passes the chosen one to UIManager.startShare. The boolean constructor
 * builds the options: the first two entries of the share_dialog_list array always, and the third
 * and fourth only for products. The product constructor also stores the product and builds a share
 * message. On a click, the list position is passed on as the target, so the order of options here
 * must match what startShare expects, and the dialog closes after any click.
 */
package com.dalrivel.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrivel.miworld.R;
import com.dalrivel.miworld.UiUtil;
import com.dalrivel.miworld.model.datastructure.ListItem;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.presentation.UIManager;

import java.util.ArrayList;

public class ShareDialog extends Dialog{
	
	private Context mContext;
	private ListView listOptions;
	private ShareListAdapter listAdapter;
	private ProductBase product;
	private ArrayList<ListItem> options;
	private String shareMessage;
 
	public ShareDialog(Context context , ProductBase product , boolean isProduct) {
		this(context,isProduct);
		
		mContext = context;
		
		this.product = product;
		// The message is the current time, the product name and its description, each on its own
		// line.
		this.shareMessage = UiUtil.getCurrentTimeFormat()+"\n"+product.getName()+"\n"+product.getDescription();
	}
	
	public ShareDialog(Context context , boolean isProduct) {
		super(context);
		mContext = context;
		options = new ArrayList<ListItem>();
		// Each label is read by index from the same string array, so that array needs at least two
		// entries, or four when isProduct is true.
		options.add(new ListItem(R.drawable.ic_facebook,getContext().getResources().getStringArray(R.array.share_dialog_list)[0]));
		options.add(new ListItem(R.drawable.ic_twitter,getContext().getResources().getStringArray(R.array.share_dialog_list)[1]));
		
		if(isProduct){
			options.add(new ListItem(R.drawable.ic_mail,getContext().getResources().getStringArray(R.array.share_dialog_list)[2]));
			options.add(new ListItem(R.drawable.ic_pinterest,getContext().getResources().getStringArray(R.array.share_dialog_list)[3]));
		}
		
		listAdapter = new ShareListAdapter(context, options );
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
       
		// Must run before setContentView, because Android throws if a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_share);
		
		listOptions = (ListView) findViewById(R.id.share_dialog_list);
		
		listOptions.setAdapter(listAdapter);
		
		listOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				   
				
				// With no product, the dialog shares the app's about text followed by store links.
				if(product == null){
					
					UIManager.getInstance().startShare(mContext, "", mContext.getText(R.string.about_share_text) + "\nhttps://play.google.com/store/apps/details?id=" + getContext().getPackageName() + "\nhttps://itunes.apple.com/us/app/mi-world-app/id", position);
					
				}else
				{
					// The first gallery image is shared when the gallery has one; otherwise the
					// text-only overload is used.
					if(product.imageGallery.size() != 0){
						UIManager.getInstance().startShare(mContext, product.imageGallery.get(0), shareMessage, position);
					}else
					{
						UIManager.getInstance().startShare(mContext, shareMessage, position);
					}
				}
				
				dismiss();
			}
			
		});
	}
	

}
