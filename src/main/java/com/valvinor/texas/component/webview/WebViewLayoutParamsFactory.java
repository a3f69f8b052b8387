/*
 * Computes a size and position for a web view in one of six page styles, scaling a 320x480
 * reference layout to the real screen. The dispatcher picks a per-page method by numeric page
 * type. Each per-page method changes the padding of the given container as a side effect and
 * returns fixed-size layout params. It chooses among three screen-height bands: below 500, below
 * 1000, and 1000 or more. Callers must apply both the padding change and the returned params.
 * Calling a method again on the same layout stacks the offsets in every band that adds to the
 * current padding.
 */
package com.valvinor.texas.component.webview;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WebViewLayoutParamsFactory 
{
	public static ViewGroup.LayoutParams getWebViewLayoutParams
		( int pageType, 
		  LinearLayout _layout,
		  int screenWidth,
		  int screenHeight )
	{
		// Stays null for any page type outside 1 to 6, so the caller then receives null.
		ViewGroup.LayoutParams result = null;
		
		// 1 help, 2 vip, 3 system, 4 activity, 5 version alert, 6 full page
		switch ( pageType )
		{
			case 1:
				result = getHelpWebViewLayoutParams( _layout, screenWidth, screenHeight );
				break;
			case 2:
				result = getVipWebViewLayoutParams( _layout, screenWidth, screenHeight );
				break;
			case 3:
				result = getSystemWebViewLayoutParams( _layout, screenWidth, screenHeight );
				break;
			case 4:
				result = getActivityWebViewLayoutParams( _layout, screenWidth, screenHeight );
				break;
			case 5:
				result = getVersionAlertWebViewLayoutParams( _layout, screenWidth, screenHeight );
				break;
			case 6:
				result = getFullPageWebViewLayoutParams( _layout, screenWidth, screenHeight );
				break;
		}
		
		return result;
	}
   
	public static ViewGroup.LayoutParams getHelpWebViewLayoutParams
		( LinearLayout _layout, 
		  int screenWidth,
		  int screenHeight )
	{
		ViewGroup.LayoutParams result = null;
		// In the small band the left and top padding are overwritten with fixed pixels rather than
		// added. The larger bands scale by screenWidth/320 and screenHeight/480 and add the result
		// to the existing padding.
		if( screenHeight < 500)
		{
			_layout.setPadding
			( 29, 
			  90,
			  _layout.getPaddingRight(),
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( 262, 327 );
		} 
		else if( screenHeight < 1000)
		{
			// Each product is formed before its division, so integer truncation happens once per
			// term instead of zeroing a fractional ratio.
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
			  _layout.getPaddingTop() + 90 * screenHeight / 480 + 40, 
			  _layout.getPaddingRight(),
			  _layout.getPaddingBottom() );
			// Example for a 480x800 screen: the width is 261*480/320 = 391 (391.5 truncated), the
			// height is 324*800/480 - 80 = 460, and the top padding grows by 90*800/480 + 40 =
			// 190.
			result = new ViewGroup.LayoutParams( 261 * screenWidth / 320, 324 * screenHeight / 480 - 80 );
		} 
		else 
		{
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth  / 320, 
			  _layout.getPaddingTop() + 90 * screenHeight / 480 + 78,
			  _layout.getPaddingRight(),
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( 263 * screenWidth / 320, 324 * screenHeight / 480 - 115 );
		}
		return result;
	}

	public static ViewGroup.LayoutParams getVipWebViewLayoutParams
		( LinearLayout _layout, 
		  int screenWidth, 
		  int screenHeight )
	{
		ViewGroup.LayoutParams result = null;
		int y1 = 115;
		// Both ratios are truncated integers: a width of 480 gives y2 = 1, and any width under 320
		// gives 0. y3 is never read.
		int y2 = screenWidth / 320;
		int y3 = screenHeight / 480;
		
		if( screenHeight < 500)
		{
			// Unlike the other pages, the right padding also grows by 2*y2 here, in every band
			// including the small one.
			_layout.setPadding( 29, y1, _layout.getPaddingRight() + y2 * 2, _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( 262, 327);
		}  
		else if( screenHeight < 1000)
		{
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
			_layout.getPaddingTop() + y1 * screenHeight / 480 + 40,
			_layout.getPaddingRight() + 2 * y2, 
			_layout.getPaddingBottom() );
			// Example for a 480x800 screen: the width is 262*480/320 = 393 and the height is 540 -
			// 80 - 50 = 410.
			result = new ViewGroup.LayoutParams( 262 * screenWidth / 320, 324 * screenHeight / 480 - 80 - 50);
		} 
		else
		{
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
			  _layout.getPaddingTop() + y1 * screenHeight / 480 + 90, 
			  _layout.getPaddingRight() + 2 * y2, 
			  _layout.getPaddingBottom() );
			// The tall band uses a purely proportional height with no fixed subtraction. For
			// 1080x1920 this gives 891 by 992.
			result = new ViewGroup.LayoutParams( 264 * screenWidth / 320, 248 * screenHeight / 480 );
		}
		return result;
	}
	
	public static ViewGroup.LayoutParams getSystemWebViewLayoutParams
		( LinearLayout _layout, 
		  int screenWidth, 
		  int screenHeight )
	{
		ViewGroup.LayoutParams result = null;
		
		if( screenHeight < 500)
		{
			_layout.setPadding
			( 29, 
			  75, 
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			// Same scheme as the help page, but with a top offset of 75 reference pixels and an
			// extra 60 in the tall band.
			result = new ViewGroup.LayoutParams( 262 , 327 );
		} 
		else if( screenHeight < 1000) 
		{
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
			  _layout.getPaddingTop() + 75 * screenHeight / 480 + 40,
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( 261 * screenWidth / 320, 324 * screenHeight / 480 - 80 );
		} 
		else
		{
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
			  _layout.getPaddingTop() + 75 * screenHeight / 480 + 60,
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( 263 * screenWidth / 320, 324 * screenHeight / 480 - 115 );
		}
		return result;
	}
	
	public static ViewGroup.LayoutParams getActivityWebViewLayoutParams
		( LinearLayout _layout, 
		  int screenWidth, 
		  int screenHeight )
	{
		ViewGroup.LayoutParams result = null;
		
		if( screenHeight < 500)
		{
			_layout.setPadding
			( 29, 
			  70, 
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			// The activity page is 20 pixels taller in the small band (347) and scales from a 344
			// reference height in the larger bands.
			result = new ViewGroup.LayoutParams( 262 , 327 + 20);
		} 
		else if( screenHeight < 1000) 
		{
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
			  _layout.getPaddingTop() + 70 * screenHeight / 480 + 40,
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( 261 * screenWidth / 320, 344 * screenHeight / 480 - 80 );
		} 
		else
		{
			_layout.setPadding
			( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
			  _layout.getPaddingTop() + 70 * screenHeight / 480 + 60,
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( 263 * screenWidth / 320, 344 * screenHeight / 480 - 115 );
		}
		return result;
	}
	
	public static ViewGroup.LayoutParams getVersionAlertWebViewLayoutParams
	( LinearLayout _layout, 
	  int screenWidth, 
	  int screenHeight )
	{
			ViewGroup.LayoutParams result = null;
	
			if( screenHeight < 500)
			{
				_layout.setPadding
				( 29, 
				  110, 
				  _layout.getPaddingRight(), 
				  _layout.getPaddingBottom() );
				// The version alert box is shorter. Its small band uses a top of 110, while the
				// scaled bands use 105 reference pixels.
				result = new ViewGroup.LayoutParams( 262 , 237 );
			} 
			else if( screenHeight < 1000) 
			{
				_layout.setPadding
				( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
				  _layout.getPaddingTop() + 105 * screenHeight / 480 + 40,
				  _layout.getPaddingRight(), 
				  _layout.getPaddingBottom() );
				result = new ViewGroup.LayoutParams( 261 * screenWidth / 320, 230 * screenHeight / 480 - 80);
			} 
			else
			{
				_layout.setPadding
				( _layout.getPaddingLeft() + 29 * screenWidth / 320, 
				  _layout.getPaddingTop() + 105 * screenHeight / 480 + 60,
				  _layout.getPaddingRight(), 
				  _layout.getPaddingBottom() );
				result = new ViewGroup.LayoutParams( 263 * screenWidth / 320, 230 * screenHeight / 480 - 115 );
			}
			return result;
	}
	
	public static ViewGroup.LayoutParams getFullPageWebViewLayoutParams
	( LinearLayout _layout, 
	  int screenWidth, 
	  int screenHeight )
	{
		ViewGroup.LayoutParams result = null;
		
		// All three bands compute the same values here. The top padding grows by 37/480 of the
		// screen height and the height shrinks by that same amount, so the view ends at the bottom
		// edge.
		if( screenHeight < 500)
		{
			_layout.setPadding
			( _layout.getPaddingLeft(), 
			  _layout.getPaddingTop() + 37 * screenHeight / 480,
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			// Example for a height of 480: the padding grows by 37 and the view is 443 tall,
			// spanning the full screen width.
			result = new ViewGroup.LayoutParams( screenWidth , screenHeight - 37 * screenHeight / 480 );
		} 
		else if( screenHeight < 1000)
		{
			_layout.setPadding
			( _layout.getPaddingLeft(), 
			  _layout.getPaddingTop() + 37 * screenHeight / 480,
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( screenWidth, screenHeight - 37 * screenHeight / 480 );
		}
		else 
		{
			_layout.setPadding
			( _layout.getPaddingLeft(), 
			  _layout.getPaddingTop() + 37 * screenHeight / 480,
			  _layout.getPaddingRight(), 
			  _layout.getPaddingBottom() );
			result = new ViewGroup.LayoutParams( screenWidth, screenHeight - 37 * screenHeight / 480 );
		}
		return result;
	}
	
}
