/*
 * Rotates a width-by-height rectangle centred on (cx, cy) by degree about that centre and returns
 * its four corners as Points, logging each under the tag "aa".
 */
package com.renvoria.app.util;

import android.graphics.Point;
import android.util.Log;

public class MathUtil {
	
	public static Point[] getFourPoint(int cx,int cy,int imgWidth,int imgHeight,int degree){
		// Corners run right-top, right-bottom, left-bottom, left-top with y growing downward;
		// halves use integer division, so cx=10, cy=10, width 5, height 3 at degree 0 gives (12,
		// 9) as the first corner.
		int oldx1= cx+imgWidth/2;
		int oldy1= cy-imgHeight/2;
		
		int oldx2= cx+imgWidth/2;
		int oldy2= cy+imgHeight/2;
		
		int oldx3= cx-imgWidth/2;
		int oldy3= cy+imgHeight/2;
		
		int oldx4=cx-imgWidth/2;
		int oldy4=cy-imgHeight/2;
		 
		double cos = Math.cos(Math.toRadians(degree));
		double sin = Math.sin(Math.toRadians(degree));
		 
		// An offset (dx, dy) from the centre maps to (cos·dx + sin·dy, cos·dy − sin·dx) plus the
		// centre, so at degree 90 a point right of the centre moves directly above it; the int
		// cast truncates toward zero.
		int newx1 = (int) (cos * (oldx1-cx) + sin * (oldy1-cy)+ cx);
		int newy1 = (int) (cos * (oldy1-cy) - sin * (oldx1-cx)+ cy);
		
		int newx2 = (int) (cos * (oldx2-cx) + sin * (oldy2-cy)+ cx);
		int newy2 = (int) (cos * (oldy2-cy) - sin * (oldx2-cx)+ cy);
		
		int newx3 = (int) (cos * (oldx3-cx) + sin * (oldy3-cy)+ cx);
		int newy3 = (int) (cos * (oldy3-cy) - sin * (oldx3-cx)+ cy);
		
		int newx4 = (int) (cos * (oldx4-cx) + sin * (oldy4-cy)+ cx);
		int newy4= (int) (cos * (oldy4-cy) - sin * (oldx4-cx)+ cy);
		
		Point point1 = new Point(newx1, newy1);
		Point point2 = new Point(newx2, newy2);
		Point point3 = new Point(newx3, newy3);
		Point point4 = new Point(newx4, newy4);
		Point[] ps =new Point[4];
		ps[0]=point1;
		ps[1]=point2;
		ps[2]=point3;
		ps[3]=point4;
		Log.i("aa","point-->"+point1.x+"~~"+point1.y);
		Log.i("aa","point-->"+point2.x+"~~"+point2.y);
		Log.i("aa","point-->"+point3.x+"~~"+point3.y);
		Log.i("aa","point-->"+point4.x+"~~"+point4.y);
		return ps;
	}
}
