/*
 * Lets the user browse 25 bird pictures. A horizontal Gallery shows thumbnails from imageIDs
 * through the inner ImageAdapter, and tapping one shows the full image in imageview1 with the
 * matching entry of name_array in flower_name. btn_click steps the same index back or forward and
 * moves the gallery selection to match. img_position is the state that the tap listener and the
 * buttons both read and update, which keeps the three views on one bird.
 */
package com.velsarel.bird;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Learn extends Activity
{
	Gallery	gallery;
	ImageView imageview1;
	TextView flower_name;
	/**
	 * Paired with imageIDs by index: entry i names the picture at imageIDs[i]. Both arrays must
	 * keep the same order and length (25 each), since getCount uses imageIDs.length while the
	 * views read both arrays at one index.
	 */
	String name_array[] ={ "Allenshummingbird","Anhinga","Eagle","Crow","Curlew",
			"Duck","Kite","Heron", "HouseSparrow", "Kingfisher", "Owl",
			"Parrot","Partridge", "Peacock", "Pheasant","Starling", "Hen",
			"Swan", "Tern", "Vulture", "Woodpecker",
			"Pigeon","Roller","Emu","Flamingo" };
	int imageIDs[] =
	{
		R.drawable.img_allens_hummingbird,R.drawable.img_anhinga,
		 R.drawable.img_eagle,R.drawable.img_crow,
		  R.drawable.img_curlew,R.drawable.img_duck,
		R.drawable.img_kite,R.drawable.img_heron,
		R.drawable.img_house_sparrow,R.drawable.img_kingfisher,
		R.drawable.img_owl,R.drawable.img_parrot,
		R.drawable.img_partridge,R.drawable.img_peacock,
		R.drawable.img_pheasant,R.drawable.img_starling,
		R.drawable.img_hen,R.drawable.img_swan,R.drawable.img_tern,
		R.drawable.img_vulture,R.drawable.img_woodpecker,
		R.drawable.img_pigeon,R.drawable.img_roller,
		R.drawable.img_emu,R.drawable.img_flamingo
	};
	private AdView mAdView;
	/**
	 * Index of the bird on display, starting at 0 (the first bird); btn_click keeps it between 0
	 * and imageIDs.length - 1.
	 */
	public int img_position=0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn);
		
		//Show_add of google
		mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		
		imageview1 = (ImageView) findViewById(R.id.image1);
		flower_name = (TextView)findViewById(R.id.flower_name);

		Log.d("*************************In Learn Activity*********","************************");
		
		gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new ImageAdapter(this));

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView parent,View v,int position,long id)
			{
				// position comes from the adapter, so it lies in 0..getCount()-1 and indexes both
				// arrays; storing it lets the buttons continue from the tapped bird.
				imageview1.setImageResource(imageIDs[position]);
				flower_name.setText(name_array[position]);
				img_position=position;
			}
		});
	}
	public void btn_click(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_previous:
				// At index 0 nothing is decremented; the else branch only redraws bird 0, so
				// Previous never goes below the first bird.
				if(img_position>0)
				{
					img_position=img_position-1;
					imageview1.setImageResource(imageIDs[img_position]);
					flower_name.setText(name_array[img_position]);
					gallery.setSelection(img_position);
				}
				else if(img_position==0)
				{
					imageview1.setImageResource(imageIDs[img_position]);
					flower_name.setText(name_array[img_position]);
					gallery.setSelection(img_position);
				}
				
			break;
			case R.id.btn_next:
				
				// Stops at the last index (24 for 25 images), so Next does nothing on the final
				// bird.
				if(img_position<(imageIDs.length-1))
				{
					img_position++;
					imageview1.setImageResource(imageIDs[img_position]);
					flower_name.setText(name_array[img_position]);
					gallery.setSelection(img_position);
				}
				
			break;
			
			
		}
		
	}
	public class ImageAdapter extends BaseAdapter
	{

		int itembackground;
		Context context;

		public ImageAdapter(Context c)
		{
			// Reads the item background from the Gallery1 styleable through the enclosing
			// activity; index 0 is its first attribute, read as 0 when unset, and the TypedArray
			// is recycled once the id is copied out.
			TypedArray style=obtainStyledAttributes(R.styleable.Gallery1);
			context	=c;
			itembackground=style.getResourceId(0,0);
			style.recycle();
		}

		public int getCount()
		{
			return imageIDs.length;
		}

		public Object getItem(int position)
		{
			// Returns the position itself, boxed, rather than the drawable id; the click listener
			// maps position through imageIDs on its own.
			return position;
		}
		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position,View convertView,ViewGroup parent)
		{
			ImageView imageview;
			// A new ImageView gets its picture, FIT_XY scaling and a fixed 150 x 120 pixel size; a
			// convertView passed back in is reused as is.
			if(convertView==null)
			{
				imageview = new ImageView(context);

				imageview.setImageResource(imageIDs[position]);
				
				imageview.setScaleType(ImageView.ScaleType.FIT_XY);
				imageview.setLayoutParams(new Gallery.LayoutParams(150, 120));
			}
			else
			{
				imageview = (ImageView)convertView;
			}
			
			// Set on both paths so every thumbnail carries the styled gallery background.
			imageview.setBackgroundResource(itembackground);
			return imageview;
		}
	}

}
