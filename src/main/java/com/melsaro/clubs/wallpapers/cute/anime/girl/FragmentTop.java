/*
 * Shows the most downloaded wallpapers across all categories in five fixed image slots, above a
 * list of four category albums. getImagesFromDB loads the top rows by downloads, and updateViews
 * fills each slot that has a result. Tapping a slot opens ActivityImage for that wallpaper and
 * expects a result. Tapping an album stores its title in MyDatas.global_current_category and opens
 * ActivityTabMainCategory. Album rows draw the static image array, and the title array at the same
 * index names the category.
 */
package com.melsaro.clubs.wallpapers.cute.anime.girl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;

//the Top fragment
public class FragmentTop extends FragmentBase {
	private static final String FACEBOOK_BANNER_ID = "";
	/**the top 5**/
	final static int TOP_NUM = 5;
	
	ListView mTopAlbumList;
    //top albums images
    public static int[] mTopAlbumImages = {
    	R.drawable.category_abstract,
    	R.drawable.category_anime,
    	R.drawable.category_fantasy,
    	R.drawable.category_game
    };
    //top albums titles
    //member&static
    public static String[] mTopAlbumTitles = {
    	"Abstract",
    	"Anime",
    	"Fantasy",
    	"Games"
    };
    /**
     * Backs mTopAlbumList; its rows come from the static arrays, not the database.
     */
    MyTopAlbumAdapter myTopAlbumAdapter = new MyTopAlbumAdapter();
    
    public FragmentTop() {
    	super();
    }
    
	public static FragmentTop newInstance() {
		FragmentTop fragmentTop = new FragmentTop();
		fragmentTop.setFacebookBannerID(FACEBOOK_BANNER_ID);
		return fragmentTop;
	}
	    
    @Override
	public void onAttach(Context context) {
    	// Sorted by download count, highest first; getImagesFromDB sets the same values again
    	// before each query.
    	orderBy = "downloads";
		orderRule = "DESC";
		super.onAttach(context);
	}	
    
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.cotent_fragment_top,container,false);
		mTopAlbumList = (ListView)mRootView.findViewById(R.id.top_album_list);
		mTopAlbumList.setAdapter(myTopAlbumAdapter);	
		mTopAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id) {			
				// Bounds are checked against the titles array while the adapter counts images;
				// both hold four entries, so any shown row maps to a title.
				if(position>=0 && position<mTopAlbumTitles.length) {
					String category = mTopAlbumTitles[position];
					if(category!=null) {
						// The category is handed over through this static field rather than an
						// Intent extra, so it has to be set before startActivity.
						MyDatas.global_current_category = category;
						Intent intent = new Intent(getActivity(),ActivityTabMainCategory.class);
						startActivity(intent);						
					}		
				}
			}
		});		
		// All five slots share mOnClickListener, which maps each view id to list index 0 to 4.
		top1ImageView = (SimpleDraweeView)mRootView.findViewById(R.id.top1_image);
		top1ImageView.setOnClickListener(mOnClickListener);
		top2ImageView = (SimpleDraweeView)mRootView.findViewById(R.id.top2_image);
		top2ImageView.setOnClickListener(mOnClickListener);
		top3ImageView = (SimpleDraweeView)mRootView.findViewById(R.id.top3_image);
		top3ImageView.setOnClickListener(mOnClickListener);
		top4ImageView = (SimpleDraweeView)mRootView.findViewById(R.id.top4_image);
		top4ImageView.setOnClickListener(mOnClickListener);
		top5ImageView = (SimpleDraweeView)mRootView.findViewById(R.id.top5_image);
		top5ImageView.setOnClickListener(mOnClickListener);
		return mRootView;
	}
		   
	//listener for the top image views
	View.OnClickListener mOnClickListener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {	
			switch (v.getId()) {
				case R.id.top1_image: gotoImageActivity(0);break;
				case R.id.top2_image: gotoImageActivity(1);break;
				case R.id.top3_image: gotoImageActivity(2);break;
				case R.id.top4_image: gotoImageActivity(3);break;
				case R.id.top5_image: gotoImageActivity(4);break;
			}			
		}
	};
		
	//top image views
	SimpleDraweeView top1ImageView;
	SimpleDraweeView top2ImageView;
	SimpleDraweeView top3ImageView;
	SimpleDraweeView top4ImageView;
	SimpleDraweeView top5ImageView;
			
    //opens the wallpaper at the given position
	public void gotoImageActivity(int position) {	
		// Opens the image screen for the wallpaper at position with its filename and favorite
		// flag, with the result returning under REQUEST_CODE_TO_IMAGE; a null or empty list, an
		// out-of-range position or a null entry does nothing.
		if(myThumbsList!=null && myThumbsList.size()>0 && position>=0 && position<myThumbsList.size()) {
			MyWP myWP = myThumbsList.get(position);	
			if(myWP!=null) {				
				Intent intent = new Intent(getActivity(),ActivityImage.class);
	    		intent.putExtra("filename", myWP.filename);
	    		intent.putExtra("favorite", myWP.favorite);
	    		startActivityForResult(intent,ActivityBase.REQUEST_CODE_TO_IMAGE);
			}	
		}
	}

	/**
	 * Same checks and Intent as gotoImageActivity: it also starts ActivityImage for the wallpaper
	 * at position.
	 */
	public void gotoCategoryActivity(int position) {	
		if(myThumbsList!=null && myThumbsList.size()>0 && position>=0 && position<myThumbsList.size()) {
			MyWP myWP = myThumbsList.get(position);	
			if(myWP!=null) {
				Intent intent = new Intent(getActivity(),ActivityImage.class);
	    		intent.putExtra("filename", myWP.filename);
	    		intent.putExtra("favorite", myWP.favorite);
	    		startActivityForResult(intent,ActivityBase.REQUEST_CODE_TO_IMAGE);
			}	
		}
	}
    
    @Override
	protected void getTotalPages(String aCategoryName) {
		// TOP_NUM results on a single page, whatever the category argument; TOP_NUM is also the
		// row limit in getImagesFromDB and matches the five slot views.
		totalCounts = TOP_NUM;
		totalPages = 1;
	}
	
	@Override
	protected void getImagesFromDB() {
		// Forces the all-category, most-downloaded query from row 0, replacing any earlier values.
		fragmentCategory = "All";
		orderBy = "downloads";
		orderRule = "DESC";
		DBBeginIndex = 0;
	    // A connection is opened for this call and closed after the query, so none stays open
	    // between loads.
	    MyDatabase mDB = new MyDatabase(getActivity());
	    myThumbsList = mDB.getWpssByCategory(fragmentCategory, false, orderBy, orderRule, DBBeginIndex, TOP_NUM);	
	    if(myThumbsList!=null) {
	    	Debug.v("SIZE:"+myThumbsList.size());
	    }	    
	    mDB.close();
	}
	
	/**
	 * Empty: no begin and end range is computed, since updateViews reads list indexes 0 to 4
	 * directly.
	 */
	@Override
	protected void getDisplayImagesBeginAndEnd() {
	}
	
	//show the top images
	@Override
	protected void updateViews() {
		// Reads indexes 0 to 4; with fewer than five results the other slots are left as they are.
		if(myThumbsList!=null && myThumbsList.size()>0) {
			// A new ActivityBase is built only to call connectImageThumb, with this fragment's
			// activity as the context.
			ActivityBase ab = new ActivityBase();
			MyWP myWP1 = myThumbsList.get(0);	
			if(myWP1!=null) {
				// The thumbnail path is the filename plus .jpg, fetched from MyDatas.mainServerID.
				String mPath = myWP1.filename+".jpg";
				ab.connectImageThumb(getActivity(),top1ImageView, mPath, MyDatas.mainServerID);
			}	
			MyWP myWP2 = myThumbsList.size()>1 ? myThumbsList.get(1) : null;	
			if(myWP2!=null) {
				String mPath = myWP2.filename+".jpg";
				ab.connectImageThumb(getActivity(),top2ImageView, mPath, MyDatas.mainServerID);
			}	
			MyWP myWP3 = myThumbsList.size()>2 ? myThumbsList.get(2) : null;	
			if(myWP3!=null) {
				String mPath = myWP3.filename+".jpg";
				ab.connectImageThumb(getActivity(),top3ImageView, mPath, MyDatas.mainServerID);
			}	
			MyWP myWP4 = myThumbsList.size()>3 ? myThumbsList.get(3) : null;	
			if(myWP4!=null) {
				String mPath = myWP4.filename+".jpg";
				ab.connectImageThumb(getActivity(),top4ImageView, mPath, MyDatas.mainServerID);
			}	
			MyWP myWP5 = myThumbsList.size()>4 ? myThumbsList.get(4) : null;	
			if(myWP5!=null) {
				String mPath = myWP5.filename+".jpg";
				ab.connectImageThumb(getActivity(),top5ImageView, mPath, MyDatas.mainServerID);
			}	
		}		
	}
	
	/**
	 * One row per album image; rows are recycled through ViewHolder, so findViewById runs once per
	 * inflated row.
	 */
	class MyTopAlbumAdapter extends BaseAdapter {		
		public MyTopAlbumAdapter() {
			super();
		}	
		//NOTE:THIS COUNT ALWAYS DETERMINE THE ROWS TO SHOW
	    @Override	
		public int getCount() { 
			return mTopAlbumImages.length;
	    }
	    
	    @Override
		public Object getItem(int location) {	    		    	
	    	if(location>=0 && location<mTopAlbumImages.length) {
	    		return mTopAlbumImages[location];
	    	}else {
	    		// -1 marks an out-of-range index; getView skips setting the image when it sees
	    		// this value.
	    		return -1;
	    	}  	
	 	}

	    @Override
		public long getItemId(int location) {
	    	return location;
	    }

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;	
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(getActivity());
                convertView = mInflater.inflate(R.layout.adapter_albumlist,parent,false);
                viewHolder = new ViewHolder();	             
                viewHolder.albumImage = (ImageView)convertView.findViewById(R.id.album_image);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }		
            if(viewHolder!=null) {
            	// getItem returns an Object, so the boxed resource id is cast back and unboxed
            	// here.
            	int albumID = (Integer)getItem(position); 
        		if(albumID!=-1) {
            		viewHolder.albumImage.setImageResource(albumID);
            	}           
            }      
			return convertView;
		}

		class ViewHolder {        		
			ImageView albumImage;
		}
	}
}
