/*
 * Describes one animation frame as image parts plus rect, clip and sub boxes, all placed relative
 * to a shared origin offset. loadFrame fills the arrays from a binary stream, and copy duplicates
 * them from another frame. drawFrame blits the parts, mirrored when mode is nonzero, and can
 * outline boxes in debug mode. drawTinted draws lightened pixels through an RGB buffer. Each call
 * records its mode, which getClipX later reads, so clip geometry depends on the most recent draw.
 */
package animation;

import app.world.Stage;
import bridarex.DrawUtil;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Frame {

    /**
     * Each part is an image region: imageIds picks a slot in Stage.levelImages or Stage.hudImages,
     * srcX, srcY, partWidths and partHeights cut the region, and partOffsetX and partOffsetY place
     * it.
     */
    private byte partCount;

    private byte imageIds[];

    /**
     * Added to the caller's x and y before any part or box offset.
     */
    private int offsetX;
    private int offsetY;

    private int partOffsetX[];
    private int partOffsetY[];
    private int srcX[];
    private int srcY[];
    private int partWidths[];
    private int partHeights[];

    /**
     * Rect, clip and sub boxes are read only through the getters, which use entry 0. Rect and clip
     * boxes are also outlined in debug mode.
     */
    private byte rectCount;
    private int rectX[];
    private int rectY[];
    private int rectWidths[];
    private int rectHeights[];

    private byte clipCount;
    private int clipX[];
    private int clipY[];
    private int clipWidths[];
    private int clipHeights[];

    private byte subCount;
    private int subOffsetX[];
    private int subOffsetY[];
    private int subWidths[];
    private int subHeights[];

    /**
     * Draw mode of the last drawFrame or drawTinted call. getClipX reads it, so its sign depends
     * on how the frame was last drawn.
     */
    int mode;
    
    /**
     * Copies the offsets and the part and rect arrays element by element. The clip arrays are
     * copied only when clipCount is positive.
     */
    public void copy(Frame src){
    	offsetX =src.offsetX;
    	offsetY =src.offsetY;
    	partCount =src.partCount;
    	
    	imageIds =new byte[partCount];
    	partOffsetX =new int[partCount];
        partOffsetY =new int[partCount];
    	srcX =new int[partCount];
        srcY =new int[partCount];
        partWidths =new int[partCount];
        partHeights =new int[partCount];
        
        for(int i=0;i<partCount;i++){
        	imageIds[i] =src.imageIds[i];
        	partOffsetX[i] =src.partOffsetX[i];
        	partOffsetY[i] =src.partOffsetY[i];
        	srcX[i] =src.srcX[i];
        	srcY[i] =src.srcY[i];
        	partWidths[i] =src.partWidths[i];
        	partHeights[i] =src.partHeights[i];
        }
        
        rectCount =src.rectCount;
        rectX=new int[rectCount];
        rectY=new int[rectCount];
        rectWidths=new int[rectCount];
        rectHeights=new int[rectCount];
        for(int j=0;j<rectCount;j++){
        	rectX[j] =src.rectX[j];
        	rectY[j] =src.rectY[j];
        	rectWidths[j] =src.rectWidths[j];
        	rectHeights[j] =src.rectHeights[j];
        }
        
        clipCount =src.clipCount;
        if(clipCount>0){
	        clipX =new int[clipCount];
	        clipY =new int[clipCount];
	        clipWidths =new int[clipCount];
	        clipHeights =new int[clipCount];
        }
        for(int j=0;j<clipCount;j++){
        	clipX[j] =src.clipX[j];
        	clipY[j] =src.clipY[j];
        	clipWidths[j] =src.clipWidths[j];
        	clipHeights[j] =src.clipHeights[j];
        }
        
        subCount =src.subCount;
        if(subCount>0){
	        subOffsetX =src.subOffsetX;
	        subOffsetY =src.subOffsetY;
	        subWidths =src.subWidths;
	        subHeights =src.subHeights;
        }
        for(int j=0;j<subCount;j++){
	        subOffsetX[j] =src.subOffsetX[j];
	        subOffsetY[j] =src.subOffsetY[j];
	        subWidths[j] =src.subWidths[j];
	        subHeights[j] =src.subHeights[j];
        }
    }
    
	/**
	 * Draws every part with each RGB channel raised by 80 and capped at 255, leaving alpha
	 * unchanged. For example, 0xFF204060 becomes 0xFF7090B0 and 0xFFF0F0F0 becomes 0xFFFFFFFF. A
	 * nonzero mode reads each part mirrored and places it mirrored about x plus offsetX.
	 */
	public void drawTinted(Graphics g, int x, int y, int imgType, int mode) {
		this.mode =mode;
		// The clip is set once for all parts and stays on g after the method returns.
		g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
		for (int i = 0; i < partCount; i++) {
			int startX = x + offsetX + partOffsetX[i];
			int startY = y + offsetY + partOffsetY[i];
			// Holds one ARGB buffer per part, with a row stride of partWidths[i]. Unlike
			// drawFrame, this method loads no missing image, so every referenced slot must already
			// hold an image.
			int rgbData[] = new int[partWidths[i] * partHeights[i]];
			if(this.mode==0){
				// imgType 1 or 100 and above selects Stage.levelImages; any other value selects
				// Stage.hudImages.
				if(imgType==1||imgType>=100)
					Stage.levelImages[imageIds[i]].getRGB(rgbData, 0, partWidths[i], srcX[i], srcY[i], partWidths[i], partHeights[i]);
				else
					Stage.hudImages[imageIds[i]].getRGB(rgbData, 0, partWidths[i], srcX[i], srcY[i], partWidths[i], partHeights[i]);
			}else{
				// Mirroring is done by createImage with TRANS_MIRROR, so the pixels are then read
				// from that copy at origin 0,0.
				Image bufImage = null;
				if(imgType==1||imgType>=100)
					bufImage =Image.createImage(Stage.levelImages[imageIds[i]], srcX[i], srcY[i], partWidths[i], partHeights[i],Sprite.TRANS_MIRROR);
				else
					bufImage = Image.createImage(Stage.hudImages[imageIds[i]], srcX[i], srcY[i], partWidths[i], partHeights[i],Sprite.TRANS_MIRROR);
				bufImage.getRGB(rgbData, 0, partWidths[i], 0, 0, partWidths[i], partHeights[i]);
			}
			for (int k = 0; k < rgbData.length; k++) {
				int r = (rgbData[k] & 0x00ff0000) >> 16;
				int gg = (rgbData[k] & 0x0000ff00) >> 8;
				int b = (rgbData[k] & 0x000000ff);
				r += 80;
				if(r>=255) r =255;
				gg += 80;
				if(gg>=255) gg =255;
				b += 80;
				if(b>=255) b =255;
				rgbData[k] = (rgbData[k] & 0xff000000) | (r << 16) | (gg << 8) | (b);
			}
			if(this.mode==0){
				g.drawRGB(rgbData, 0, partWidths[i],startX , startY, partWidths[i], partHeights[i], true);
			}
			else{
				// Mirrored placement, as in drawFrame: the part's right edge lands at x plus offsetX
				// minus partOffsetX. For example, x 100, offsetX 0, partOffsetX 10 and width 20
				// draws from 70 to 90.
				g.drawRGB(rgbData, 0, partWidths[i],x+offsetX-(partOffsetX[i]+partWidths[i]), startY, partWidths[i], partHeights[i], true);
			}
		}
	}

    /**
     * mode 0 places each part at the origin plus its offsets and always takes it from
     * Stage.levelImages, whatever imgType is. Any other mode mirrors about x plus offsetX and
     * picks levelImages or hudImages by imgType. An empty image slot is loaded on first use from
     * Stage.stringTable, or from Stage.dialogTexts for hudImages, at the same index.
     */
    public void drawFrame(Graphics g, int x, int y, int mode, int imgType) {
        try {
	    	this.mode =mode;
	        if(mode ==0){
		        for (int i = 0; i < partCount; i++) {
		            int startX = x + offsetX + partOffsetX[i];
		            int startY = y + offsetY + partOffsetY[i];
		            if (Stage.levelImages[imageIds[i]] ==null){
		        		Stage.levelImages[imageIds[i]] =DrawUtil.loadImage(Stage.stringTable[imageIds[i]]);
		    		}
		            DrawUtil.drawImageAt(g,Stage.levelImages[imageIds[i]], srcX[i], srcY[i], partWidths[i], partHeights[i], startX, startY);
		        }
		        // The debug boxes are drawn only while DrawUtil.debugMode is set.
		        if(DrawUtil.debugMode){
		        	
		            // Uses the same clip as drawTinted, and it stays set afterwards. In mode 0
		            // only the rect boxes are outlined.
		            g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
		            for(int i =0;i<rectCount;i++){
		        	     g.setColor(DrawUtil.blueColor);
		                 g.drawRect(x+ offsetX + rectX[i], y + offsetY + rectY[i], rectWidths[i], rectHeights[i]);
		            }
		        }
	        }else{
		        for (int i = 0; i < partCount; i++) {
		            // The part's right edge is subtracted from x plus offsetX, the same rule as the
		            // boxes below. For example, x 50, offsetX 4, partOffsetX 6 and width 10 gives
		            // 54-16 = 38.
		            int startX = x + offsetX -(partOffsetX[i]+partWidths[i]);
		            int startY = y + offsetY + partOffsetY[i];
		            if(imgType==1||imgType >=100){
		            	if (Stage.levelImages[imageIds[i]] ==null) 
		        			Stage.levelImages[imageIds[i]] = DrawUtil.loadImage(Stage.stringTable[imageIds[i]]);
		        		DrawUtil.drawImageRegion(g,Stage.levelImages[imageIds[i]], srcX[i], srcY[i], partWidths[i], partHeights[i], startX, startY,1);
		            }
		            else{
		            	if (Stage.hudImages[imageIds[i]] ==null) 
		        			Stage.hudImages[imageIds[i]] = DrawUtil.loadImage(Stage.dialogTexts[imageIds[i]]);
		        		DrawUtil.drawImageRegion(g,Stage.hudImages[imageIds[i]], srcX[i], srcY[i], partWidths[i], partHeights[i], startX, startY,1);
		            }
		        }
		        // Mirrored mode outlines rect boxes in blue and clip boxes in red, both with the
		        // right-edge rule used for parts.
		        if(DrawUtil.debugMode){
		            g.setClip(0, 0, DrawUtil.SCREEN_WIDTH, 204);
		            for(int i =0;i<rectCount;i++){
		        	     g.setColor(DrawUtil.blueColor);
		        	     g.drawRect(x + offsetX -(rectX[i]+ rectWidths[i]), y + offsetY + rectY[i], rectWidths[i], rectHeights[i]);
		            }
		            for(int i =0;i<clipCount;i++){
		        	     g.setColor(DrawUtil.redColor);
		        	     g.drawRect(x + offsetX -(clipX[i]+ clipWidths[i]), y + offsetY + clipY[i], clipWidths[i], clipHeights[i]);
		            }
		        }
	        }
        } catch (Exception e) {
                // Any exception, such as a bad image index, ends drawing for the whole frame, so
                // later parts are skipped.
                System.out.println(e+"error in FRAME.drawFrame"+"=imgID[i]]=");
        }
    }

    /**
     * Each box getter reads entry 0 only and returns 0 when that kind of box has no entries.
     */
    public int getRectHeight(){
    	if(rectCount<1) return 0;
    	return rectHeights[0];
    }
    public int getRectWidth(){
    	if(rectCount<1) return 0;
    	return rectWidths[0];
    }
    public int getRectX(){
    	if(rectCount<1) return 0;
    	return rectX[0];
    }
    public int getRectY(){
    	if(rectCount<1) return 0;
    	return rectY[0];
    }    
    public int getClipX(){
    	if(clipCount<1) return 0;
    	if(mode ==0) return clipX[0];
    	// Gives the mirrored x of clip 0 to match the red debug box. clipX 5 and width 10 give
    	// -15, so the box starts at x plus offsetX minus 15.
    	return -(clipX[0]+ clipWidths[0]);
    }
    	
    public int getClipHeight(){
    	if(clipCount<1) return 0;
    	return clipHeights[0];
    }
    public int getClipWidth(){
    	if(clipCount<1) return 0;
    	return clipWidths[0];
    }
    public int getClipY(){
    	if(clipCount<1) return 0;
    	return clipY[0];
    }    
    public int getSubX(){
    	if(subCount<1) return 0;
    	return subOffsetX[0];
    }
    public int getSubHeight(){
    	if(subCount<1) return 0;
    	return subHeights[0];
    }
    public int getSubWidth(){
    	if(subCount<1) return 0;
    	return subWidths[0];
    }
    public int getSubY(){
    	if(subCount<1) return 0;
    	return subOffsetY[0];
    }
    
    
    
    /**
     * Reads in this order: byte partCount, int offsetX and offsetY, then for each part a byte
     * image id and six ints (offset x, offset y, srcX, srcY, width, height). Rects, clips and subs
     * follow, each as a byte count and then four ints per box (x, y, width, height). Counts are
     * signed bytes, so each list holds at most 127 entries.
     */
    public void loadFrame(DataInputStream dis) {
        try {
                partCount = dis.readByte();
                offsetX =dis.readInt();
                offsetY = dis.readInt();
                imageIds =new byte[partCount];
                partOffsetX =new int[partCount];
                partOffsetY =new int[partCount];
                srcX =new int[partCount];
                srcY =new int[partCount];
                partWidths =new int[partCount];
                partHeights =new int[partCount];
                for (int i = 0; i < partCount; i++) {
                	imageIds[i] = dis.readByte();
                        partOffsetX[i] = dis.readInt();
                        partOffsetY[i] = dis.readInt();
                        srcX[i] = dis.readInt();
                        srcY[i] = dis.readInt();
                        partWidths[i] = dis.readInt();
                        partHeights[i] = dis.readInt();
                }
                rectCount = dis.readByte();
                // With a zero count the arrays are not allocated and the loop below does not run.
                // The getters guard on the count, so those arrays are never read.
                if(rectCount>0){
                rectX=new int[rectCount];
                rectY=new int[rectCount];
                rectWidths=new int[rectCount];
                rectHeights=new int[rectCount];
                }
                for(int i =0;i<rectCount;i++){
                        rectX[i] = dis.readInt();
                        rectY[i] = dis.readInt();
                        rectWidths[i] = dis.readInt();
                        rectHeights[i] = dis.readInt();
                }
                clipCount = dis.readByte();
                if(clipCount>0){
	                clipX =new int[clipCount];
	                clipY =new int[clipCount];
	                clipWidths =new int[clipCount];
	                clipHeights =new int[clipCount];
                }
                for(int i =0;i<clipCount;i++){
                        clipX[i] = dis.readInt();
                        clipY[i] = dis.readInt();
                        clipWidths[i] = dis.readInt();
                        clipHeights[i] = dis.readInt();
                }
                subCount = dis.readByte();
                if(subCount>0){
	                subOffsetX =new int[subCount];
	                subOffsetY =new int[subCount];
	                subWidths =new int[subCount];
	                subHeights =new int[subCount];
                }
                for(int i =0;i<subCount;i++){
                        subOffsetX[i] = dis.readInt();
                        subOffsetY[i] = dis.readInt();
                        subWidths[i] = dis.readInt();
                        subHeights[i] = dis.readInt();
                }
        } catch (IOException e) {
                // An IOException stops reading and is only printed, so fields not yet reached keep
                // whatever they held.
                System.out.println(e+"error in Frame.loadFrame");
        }
    }
}
