/*
 * Models one game character. loadRole reads its actions and hit zones, render draws
 * actions[actionIndex] each call, and the box getters forward to that action's current frame.
 * Stats such as health, mana, level and speedStat are set by init, moved between table rows by
 * advanceStage, and persisted by saveState and loadState in one fixed byte layout. updateHitZone
 * and updateChase set state and direction from the distance to Stage.hero, throttled by
 * lastZoneCheck and lastTurnTime.
 */
package animation;

import app.world.Stage;
import bridarex.DrawUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * <code>ROLE</code> represents a role of the game.
 * </p>
 */

public class Role {

    /** The current action index. */
	private int actionIndex;
	
	/** The actions. */
	private Action actions[];
    
	/** The max stage. */
	private int maxStage;

	byte flagValue;

    /** The attributes. */
    private byte attributes[] =new byte[] {0,0,0,0};
    
    /** The actions. number*/
    private byte actionCount;
    
    /**state*/
    private int state;
    
    /**direction*/
    private byte direction;

    /** The hit zones; index 1 of each zone is its range. */
    byte hitZones[][];
    
    private int level =1;

    /**
     * baseLevel takes baseLayer's initial 6, and setBaseLayer keeps the two equal afterwards.
     */
    private byte baseLayer =6;
    private byte baseLevel =baseLayer;
    
    /** speed stat, read from data file **/
    private short speedStat;
  
    /** power value.**/
    private short power;

    private int mana =5;
    
    //attribute
    int tileSize=16;
    
    private int health =100;
    private int maxHealth =100;
    private byte speed;
    private short energy;
    private short maxEnergy;
    private short attack;
    private int fullLevel =level;
    
    /**where  at xy axis*/
    public int posX;
    public int posY =194;

    
    /**current zone index*/
    int currentZone =-1;

    /** The layer. */
    private byte layer;
    
    int tick;
    
    private int baseTicks =50;

    /**
     * Starts equal to baseTicks, 50. setFlagBit raises it to 200 for bit 1 or to 10000 for bit 2.
     */
    private int cooldown =baseTicks;

    /** The stage. */
    private int stage;

    /** Texts **/
    private String texts[];
    private byte textCount;

    int counter;
    int step;
    int dx;
    int dy;
    boolean active;
    
    private byte stats[] =new byte[] {0,0,0,0};

	private byte defense;

    private boolean chasing;
   
    long lastZoneCheck;
   
    private long lastTurnTime;
   
    private long lastActionTime;
    
    Stage game;
    
    /**
     * Set by setState and cleared by clearDirty.
     */
    private boolean dirty;
    
    Action spareActions[];
    
    private byte flags;
    /**
     * Holds one slot per flag bit, so setFlagBit needs a bit below DrawUtil.COUNTS.length.
     */
    private long timestamps[] =new long[DrawUtil.COUNTS.length];

    public int ground;
	private int stringCount;

    public Role(Stage game){
    	this.game =game;
    }

    /**
     * Unlike addHealth, addMana and addEnergy apply no cap.
     */
    public void addMana(int mn){
    	mana += mn;
    }
    
    public void addEnergy(int en){
    	energy +=en;
    }
    
    /**
     * Caps health at maxHealth but sets no floor; getHealth clamps negative values to 0 when read.
     */
    public void addHealth(int hp){
    	health +=hp;
    	if(health>maxHealth)
    		health =maxHealth;
    }
    
    /**
     * Stores at stringCount and then advances it. setTextCount must allocate texts first, and more
     * calls than that size throw ArrayIndexOutOfBoundsException.
     */
    public void addText(String str){
    	texts[stringCount] =str;
    	stringCount++;
    }
    
    //does nothing here, always 0
	public int calcDamage(int targetDx, int targetDy, int targetDw,
			int targetDh) {
		return 0;
	}
    


	/**
	 * Draws with looping play (type 0), stepping every 100 ms in normal draw mode, with layer
	 * passed as imgType and the map offset added to the position. Any exception is printed, and
	 * the method always returns false.
	 */
	public boolean render(Graphics g, int count) {
	   	 try {
	    	actions[actionIndex].play(g, posX +Stage.mapOffsetX,posY +Stage.mapOffsetY, 0,0,  0, 100,layer);
		 } catch (Exception e) {
             e.printStackTrace();
		 }
		 return false;
	}

	
    /**
     * Switches between two phases by chasing. When not chasing, it sets state 2 and faces the hero
     * on x, using direction 0 when the hero's x is smaller and 1 otherwise, and starts chasing
     * once |dx| is under 5. When chasing, it sets direction 0, then state 1 if posY exceeds the
     * hero's y and 0 otherwise, and stops chasing once |dy| is under 5. The direction change and
     * the chase-phase state change share lastTurnTime, so at most one of them happens per second.
     */
    private void updateChase(){
        if(chasing){
                direction =0;  
                if(Math.abs(posY -Stage.hero.getPosY())<5)
                	chasing =false;
                if(posY >Stage.hero.getPosY()){
                	if (System.currentTimeMillis() - lastTurnTime >1000) {
    					lastTurnTime = System.currentTimeMillis();
                        state =1;
    				}
                }else{
                	if (System.currentTimeMillis() - lastTurnTime >1000) {
    					lastTurnTime = System.currentTimeMillis();
                        state =0;
    				}
                }
        }else{
                 state =2;
                 if(Math.abs(posX -Stage.hero.getPosX())<5)
                 	chasing =true;
                 if(posX >Stage.hero.getPosX()){
	                 	 if (System.currentTimeMillis() - lastTurnTime >1000) {
	        				    lastTurnTime = System.currentTimeMillis();
	                            direction =0;
	        			 }
                 }else{
                	     if (System.currentTimeMillis() - lastTurnTime >1000) {
         				   lastTurnTime = System.currentTimeMillis();
                           direction =1;
         			     }
                 }
        }
    }

    /**
     * Gets the current action index.
     *
     * @return the current action index
     */
    public int getCurrentActionIndex() {
        return actionIndex;
    }

	public int getCurrentZone() {
		return currentZone;
	}

	public byte getSpeed() {
		return speed;
	}

	public short getEnergy() {
        return energy;
	}

	public int getFrameIndex() {
		return actions[actionIndex].getFrameIndex();
        }

	
    /** scale value by health*/
	public int scaleByHealth(int value){
		// Uses integer scaling, taking the product before dividing. value 40, health 30 and
		// maxHealth 100 give 1200/100 = 12. maxHealth must be nonzero.
		return value*health/maxHealth;
	}
	
	public byte getDirection() {
		return direction;
	}

	public byte getLayer() {
		return layer;
	}

	public int getMana() {
        return mana;
	}
	
    public int getRectHeight(){
    	return actions[actionIndex].getRectHeight();
    }
    public int getRectWidth(){
    	return actions[actionIndex].getRectWidth();
    }
    public int getRectX(){
    	return actions[actionIndex].getRectX();
    }
    public int getRectY(){
    	return actions[actionIndex].getRectY();
    }  
    
    public int getLevel() {
		return level;
	}

    public int getHealth() {
    	// The clamp writes back to health, so reading it also changes the stored value.
    	if(health<0) health =0;
		return health;
	}
    public int getClipX(){
    	return actions[actionIndex].getClipX();
    }
    
    public int getClipHeight(){
    	return actions[actionIndex].getClipHeight();
    }
    public int getClipWidth(){
    	return actions[actionIndex].getClipWidth();
    }
    public int getClipY(){
    	return actions[actionIndex].getClipY();
    }  


    public int getStage() {
		return stage;
	}

    public int getMaxHealth() {
		return maxHealth;
	}

    public int getSubX(){
    	return actions[actionIndex].getSubX();
    }
    public int getSubHeight(){
    	return actions[actionIndex].getSubHeight();
    }
    public int getSubWidth(){
    	return actions[actionIndex].getSubWidth();
    }
    public int getSubY(){
    	return actions[actionIndex].getSubY();
    }

    public int getState() {
		return state;
	}

    public int getMaxStage() {
		return maxStage;
	}
  
    public String getText(int index){
    	if(index>=textCount)
    		return "";
    	return texts[index];
    }

    public byte getTextCount() {
		return textCount;
	}
    
    public int getPosX() {
            return posX;
    }

    public int getPosY() {
            return posY;
    }

    public int getAttribute(int i) {
            return attributes[i];
    }

	/**
	 * Carries each stat's difference from the current LEVEL_TABLE row over to the next row. For
	 * example, maxHealth 120 with row value 100 and a next row of 150 gives 170, and health is
	 * refilled to that. mana keeps its current difference from column 2. Nothing changes once the
	 * last row is reached.
	 */
	public void advanceStage() {
		if(stage<DrawUtil.LEVEL_TABLE.length-1){
			int damagedHp =maxHealth -DrawUtil.LEVEL_TABLE[stage][1];
			int lostMp =mana -DrawUtil.LEVEL_TABLE[stage][2];
			int levelBonus =level -DrawUtil.LEVEL_TABLE[stage][3];
			// fullLevel is offset by column 3, the same column used for level.
			int fullLevelBonus =fullLevel -DrawUtil.LEVEL_TABLE[stage][3];
			int speedBonus =speedStat -DrawUtil.LEVEL_TABLE[stage][4];
			stage++;
			maxHealth =damagedHp +DrawUtil.LEVEL_TABLE[stage][1];
			health =maxHealth;
			mana =lostMp +DrawUtil.LEVEL_TABLE[stage][2];
			level =levelBonus +DrawUtil.LEVEL_TABLE[stage][3];
			fullLevel =fullLevelBonus +DrawUtil.LEVEL_TABLE[stage][3];
			speedStat =(short)(speedBonus +DrawUtil.LEVEL_TABLE[stage][4]);
		}
	}

    

	/**
	 * Reads the layout that saveState writes, field for field, so the two must change together. An
	 * IOException is printed, and fields not yet reached stay unchanged.
	 */
	public void loadState(DataInputStream dis){
		try {
			stage =dis.readByte();
			health =dis.readShort();
			maxHealth =dis.readShort();
			mana =dis.readByte();
			level =dis.readByte();
			fullLevel =dis.readByte();
			speedStat =dis.readByte();
			energy =dis.readShort();
			maxEnergy =dis.readShort();
			attack =dis.readByte();
			power =dis.readByte();
			posX =dis.readShort();
			posY =dis.readShort();
			for(int i =0;i<attributes.length;i++)
				attributes[i]=dis.readByte();
			for(int i =0;i<stats.length;i++)
				stats[i]=dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    /**
     * Load role.
     *
     * @param dis the data stream
     */
	public void  loadRole(DataInputStream  dis) {
        try {
        	// The stream holds a byte action count and that many actions, then a byte zone count
        	// and each zone as a byte length followed by that many bytes. updateHitZone reads
        	// index 1 of every zone, so each zone needs at least two bytes.
        	actionCount = dis.readByte();
        	actions =new Action[actionCount];
                for (int k = 0; k < actionCount; k++) {
                        actions[k] =new Action();
                        actions[k].loadAction(dis);
                }
                int zoneCount =dis.readByte();
                hitZones =new byte[zoneCount][];
                for (int i = 0; i < zoneCount; i++) {
                	       // length of zone
                           byte zoneLength = dis.readByte();
                           hitZones[i] =new byte[zoneLength];
                           for(int j =0;j<zoneLength;j++){
                        	      hitZones[i][j] =dis.readByte();
                           }
                } 
        } catch (IOException e) {
                System.out.println(e+"error in ROLE.loadRole");
        }
    }
    
    /**
     * Scans the zones at most every 1500 ms. The first zone whose index 1 strictly bounds both
     * |dx| and |dy| becomes currentZone, calling updateChase only if the zone changed and there
     * are more than two actions, and then the method returns. If no scan ran or no zone matched, a
     * hero within 100 on both axes but beyond 15 on either sets currentZone to -2 and calls
     * updateChase; dx 50 and dy 10 qualify.
     */
    private void updateHitZone(){
          if(System.currentTimeMillis() - lastZoneCheck >1500){
        	    lastZoneCheck = System.currentTimeMillis();
	            for(int i =0;i<hitZones.length;i++){
	            	if(Math.abs(posX -Stage.hero.getPosX())<hitZones[i][1]
	            	   &&Math.abs(posY -Stage.hero.getPosY())<hitZones[i][1]){
	                      if(currentZone != i){
	            	              currentZone =i;
	                             if(actionCount >2 )
	            	                 updateChase();
	                      }
	                      return;
	            	} 
	            }
          }
          if(Math.abs(posX -Stage.hero.getPosX())<100
        	    &&Math.abs(posY -Stage.hero.getPosY())<100){
	                    if(Math.abs(posX -Stage.hero.getPosX())>15||Math.abs(posY -Stage.hero.getPosY())>15)
		                  if( actionCount >2 ){
		                	     currentZone = -2;
		                	     updateChase();
		                  }
	 	          }   	
    }
	
	public void clearDirty() {
		this.dirty =false;
	}
	
	/**
	 * Writes 27 bytes: byte stage, shorts health and maxHealth, bytes mana, level, fullLevel and
	 * speedStat, shorts energy and maxEnergy, bytes attack and power, shorts posX and posY, then
	 * four attribute bytes and four stat bytes. writeByte keeps only the low 8 bits, so byte
	 * fields round-trip only within -128 to 127; mana 200 reads back as -56.
	 */
	public void saveState(DataOutputStream dos){
		try {
			dos.writeByte(stage);
			dos.writeShort(health);
			dos.writeShort(maxHealth);
			dos.writeByte(mana);
			dos.writeByte(level);
			dos.writeByte(fullLevel);
			dos.writeByte(speedStat);
			dos.writeShort(energy);
			dos.writeShort(maxEnergy);
			dos.writeByte(attack);
			dos.writeByte(power);
			dos.writeShort(posX);
			dos.writeShort(posY);
			for(int i =0;i<attributes.length;i++)
				dos.writeByte(attributes[i]);
			for(int i =0;i<stats.length;i++)
				dos.writeByte(stats[i]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public void onIdle(int ticks) {}

	public void onHurt(int dmg) {}


	public void onTick(int ticks) {}


	public void onCollide(int cx, int cy, int cid) {}


	/**
	 * The byte cast wraps indices above 127, so 130 becomes -126.
	 */
	public void setActionIndex(int actionIndex) {
		this.actionIndex = (byte) actionIndex;
	}


	public void setCurrentZone(int currentZone) {
		if(this.currentZone !=currentZone){
			this.currentZone =currentZone;
		}
	}

	public void setSpeed(int speed) {
		this.speed = (byte) speed;
	}
	
	public void setFlagValue(int flag){
		flagValue = (byte) flag;
	}

    /**
     * Sets health and maxHealth to hp, and level and fullLevel to lv. df goes to power, while
     * defense is set only by setDefense.
     */
    public void init(int hp, int mp, int lv, short speed, short en, short maxEn,
            short atk, short df) {
	     this.maxHealth =hp;
	     this.health =hp;
	     this.mana =mp;
	     this.fullLevel =lv;
	     this.level =lv;
	     this.speedStat =speed;
  	     this.energy =en;
  	     this.maxEnergy =maxEn;
  	     this.attack =atk;
  	     this.power =df;
    }
	
	public void setStat(int nameIndex, int stat) {
		this.stats[nameIndex] =(byte)stat;
	}

	public void setDefense(int df) {
		this.defense =(byte)df;
	}

	/**
	 * Only codes 1, 6, 2 and 5 do more than mark dirty. 1 gives state 1, 6 gives state 0 and 2
	 * gives state 2, each with direction 0, and 5 gives state 2 with direction 1. All four set
	 * currentZone to -2.
	 */
	public void setState(int matched) {
		dirty =true;
	    if(matched ==1){
 	         state =1;
	         currentZone =-2;
	         direction =0;
	     }
	     else if (matched ==6){
	    	 state =0;
	    	 direction =0;
	    	 currentZone =-2;
	     }
	     else if (matched ==2){
	    	 state =2;
	    	 direction =0;
	    	 currentZone =-2;
	     }
	     else if (matched ==5){
	    	 state =2;
	    	 direction =1;
	    	 currentZone =-2;
	     }
	}


	public void setLayer(byte layer) {
		this.layer =layer;
	}


	/**
	 * Allocates a new texts array and drops earlier texts. getText answers an empty string for any
	 * index at or past textCount.
	 */
	public void setTextCount(byte textCount) {
		this.textCount =textCount;
		this.texts =new String[textCount];
	}


	public void setPosX(int posX) {
		this.posX =posX;
	}


	public void setPosY(int posY) {
		this.posY =posY;
	}


	public void setAttribute(int index, int value) {
		this.attributes[index] =(byte)value;
	}
	
	/**
	 * Acts only the first time a bit is set, so later calls keep the original timestamp. Bit 1
	 * sets cooldown to baseTicks times 4, which is 200, and bit 2 sets it to 10000.
	 */
	public void setFlagBit(int bit){
        if((flags&(1<<bit))<=0){
                flags |=1<<bit;
                if(bit ==1){
                	cooldown =baseTicks * 4;
            	}
            	else if(bit ==2){
                	cooldown =10000;
            	}
            	else if(bit ==3){
            		// level becomes half of fullLevel, rounded toward zero.
            		level =fullLevel /2;
            	}
            	this.timestamps[bit]=System.currentTimeMillis();
        }
	}
	
	public void setBaseLayer(int layer) {
		baseLayer = baseLevel = (byte)layer;
	}

}
