/*
 * Stores one animation sequence as an array of Frame objects, which loadAction reads from a stream
 * or copy duplicates. Each play call draws the current frame, then advances frameIndex only if
 * more than spd milliseconds have passed since lastFrameTime. The geometry getters forward to
 * whichever frame frameIndex selects, so their results change as play advances.
 */
package animation;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Action {

    /** The frame count. */
    private byte frameCount;

    /** The frame index. */
    private int frameIndex =0;

    /** The frames. */
    private Frame frames[];

    /** Time of the last frame change. */
    long lastFrameTime =0;

    /**
     * Gates stepping for type 1 play. It is cleared when that play runs past the end and set again
     * only by the constructor or reset.
     */
    boolean advancing;

    /**
     * Flipped on every step of type 4 and above, so those frames alternate between plain and
     * tinted drawing.
     */
    boolean tinted;


    public Action(){
    	advancing =true;
    }


    /**
     * Deep-copies the frames through Frame.copy. frameIndex, lastFrameTime, advancing and tinted
     * are not taken from src.
     */
    public void copy(Action src){
    	frameCount =src.frameCount;
    	frames =new Frame[frameCount];
    	for(int i=0;i<frameCount;i++){
    		frames[i] =new Frame();
    		frames[i].copy(src.frames[i]);
    	}
    }

    /**
     * type 3 draws frame ft with no timing and returns 1. type 0 loops and returns the negative
     * new index on each step and 1 on wrap, so three frames give -1, -2, then 1. type 1 plays once
     * and then stays on frame 0. type 2 stops on the last frame and returns 1 per step. type 4 and
     * above loop with tinting. A return of 0 means no step happened.
     */
    public int play(Graphics g, int x, int y, int type, int ft, int drawMode, int spd, int imgType) {
	    if (type ==3){
	    	 frames[ft].drawFrame(g, x, y, drawMode,imgType);
	    	 return 1;
	    }
    	if(type<4)
    		frames[frameIndex].drawFrame(g, x, y, drawMode,imgType);
    	else{
    		 if(tinted)
    			 frames[frameIndex].drawTinted(g, x, y,imgType,drawMode);
    		 else
    	          frames[frameIndex].drawFrame(g, x, y, drawMode,imgType);
    	}
        if (System.currentTimeMillis() - lastFrameTime > spd) {
            lastFrameTime = System.currentTimeMillis();
            if (type ==0){
                frameIndex++;
                if (frameIndex >= frameCount) {
                        frameIndex =0;
                        return 1;
                }else{
                	return -frameIndex;
                }
            }else if (type == 1){
            	  if(advancing)
                      frameIndex++;
                 if (frameIndex >= frameCount) {
                        frameIndex =0;
                        advancing =false;
                        return 1;
                 }
            }else if (type == 2) {
                 if(frameIndex <frameCount-1){
                	 frameIndex ++;
                	 return 1;
                 }
            }else if(type >=4){
               	  frameIndex ++;
               	  tinted =!tinted;
                  if (frameIndex >= frameCount) {
                           frameIndex =0;
                           advancing =false;
                           return 1;
                  }
            }
            return 0;
        }
        return 0;
    }

    public int getFrameIndex() {
        return frameIndex;
    }


	public int getRectHeight() {
		return frames[frameIndex].getRectHeight();
	}


	public int getRectWidth() {
		return frames[frameIndex].getRectWidth();
    }


	public int getRectX() {
		return frames[frameIndex].getRectX();
	}


	public int getRectY() {
		return frames[frameIndex].getRectY();
	}

	public int getClipX() {
		return frames[frameIndex].getClipX();
	}


	public int getClipHeight() {
		return frames[frameIndex].getClipHeight();
	}


	public int getClipWidth() {
		return frames[frameIndex].getClipWidth();
	}


	public int getClipY() {
		return frames[frameIndex].getClipY();
	}


	public int getSubX() {
		return frames[frameIndex].getSubX();
    }


	public int getSubHeight() {
		return frames[frameIndex].getSubHeight();
	}


	public int getSubWidth() {
		return frames[frameIndex].getSubWidth();
	}


	public int getSubY() {
		return frames[frameIndex].getSubY();
	}


	public void loadAction(DataInputStream dis) {
        try {
                frameCount = dis.readByte();
                frames =new Frame[frameCount];
                for (int i = 0; i <frameCount; i++) {
                        frames[i] =new Frame();
                        frames[i].loadFrame(dis);
                }
        } catch (IOException e) {
                System.out.println(e+"error in Action.loadFrame");
        }
    }

	public void reset() {
		 frameIndex =0;
		 advancing =true;
	}
}
