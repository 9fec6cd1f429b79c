/*
 * Runs one round of a game in which decals move toward the viewer. The constructor loads textures
 * and sounds once, and reset or menuMode prepares a round. Play uses a list of protons in play,
 * front first, and a waiting queue. Each render call counts down the timers, handles whatever has
 * reached the front, feeds one entry from the queue, then moves and draws. Type 10 is a plain
 * proton, cleared by tapping the lane that matches its position. Types 11 to 17 are bonuses whose
 * effect fires at the front. nextProton and nextBonus cache the current targets and are reselected
 * whenever the list changes.
 */
package cz.quavinor.proton;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;

import cz.quavinor.proton.renderers.WorldRenderer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

public class World {

	/**
	 * Depth of the background decal, set once in the constructor.
	 */
	private static final float BACKGROUND_Z = -300f;

	/**
	 * Points per unit of speed in incrementPoints and decrementPoints.
	 */
	private static final int BONUS_RATE = 10;

	private static final int ELECTRON_PENALTY = 1000;
	/**
	 * The timers below count down by ten per second of frame time, so FREEZE_TIME lasts 8 s,
	 * IMUNITY_TIME 10 s and NUCLEAR_TIME 1 s.
	 */
	private static final float FREEZE_TIME = 80f;
	private static final float IMUNITY_TIME = 100f;

	private static final float INIT_SPEED = 1f;
	private static final float NUCLEAR_TIME = 10f;

	private static final int PROTON_DISTANCE = 50;
	private static final float SLOWDOWN_SPEED = 0.1f;
	private static final float SPEEDUP_SPEED = 0.1f;

	/**
	 * incrementSpeed adds SPEED_STEP/100 per second, so speed rises by 0.02 each second of
	 * unfrozen play and takes 50 s to grow by 1.
	 */
	private static final float SPEED_STEP = 2f;
	
	/**
	 * Zero means no freeze; while positive it drives the slow-down curve in render.
	 */
	private float freezeTime = 0;

	private float imunityTime = 0;

	private float nuclearTime = 0;

	HashMap<String, TextureRegion> textures = new HashMap<String, TextureRegion>();

	private LinkedList<Proton> protons = new LinkedList<Proton>();

	/**
	 * Current lane target: the first type-10 entry in protons, or null.
	 */
	private Proton nextProton = null;
	/**
	 * Current bonus target, set by pollProton or by the loops that look for the first entry at
	 * position 0.
	 */
	private Proton nextBonus = null;

	/**
	 * Holds protons made by generateProton while the list is non-empty; pollProton moves them into
	 * play one at a time.
	 */
	private LinkedList<Proton> queue = new LinkedList<Proton>();
	private int lives = 1;
	private int score = 0;
	private int combo = 0;
	/**
	 * Each scoring method keeps this at -46822 minus score.
	 */
	private int cheaterFucker = 0;
	
	private float speed = INIT_SPEED;
	
	Random random = new Random();
    
	/**
	 * Sounds load while the object is built, so libGDX must already be initialized.
	 */
	Sound sfxHit = Gdx.audio.newSound(Gdx.files.internal("hit.ogg"));
	Sound sfxMiss = Gdx.audio.newSound(Gdx.files.internal("miss.ogg"));
	Sound sfxNuclear = Gdx.audio.newSound(Gdx.files.internal("nuclear.ogg"));
	Sound sfxLifeloss = Gdx.audio.newSound(Gdx.files.internal("lifeloss.ogg"));
	Sound sfxElectron = Gdx.audio.newSound(Gdx.files.internal("electron.ogg"));
	Sound sfxFreeze = Gdx.audio.newSound(Gdx.files.internal("freeze.ogg"));
	Sound sfxLife = Gdx.audio.newSound(Gdx.files.internal("life.ogg"));
	Sound sfxSlowdown = Gdx.audio.newSound(Gdx.files.internal("slowdown.ogg"));
	Sound sfxSpeedup = Gdx.audio.newSound(Gdx.files.internal("speedup.ogg"));
	
	Decal background;
	
	/**
	 * Every texture is loaded before createDecal, because the background decal takes its region
	 * from the map.
	 */
	public World(){
		initVariables();
		addTexture("background","background.png");
		addTexture("background_gameover","background_gameover.png");
		addTexture("background_imunity","background_imunity.png");
		
		addTexture("proton","proton.png");
		addTexture("neutron","neutron.png");
		addTexture("electron","electron.png");
		
		addTexture("nuclear","nuclear.png");
		addTexture("freeze","freeze.png");
		
		addTexture("slowdown","slowdown.png");
		addTexture("speedup","speedup.png");
		
		addTexture("life","life.png");
		addTexture("imunity","imunity.png");
		
		background = createDecal("background",true);
		
		background.setScale(.7f);
		background.setPosition(0,0,BACKGROUND_Z);
	}
	
	/**
	 * The first generateProton call finds the list empty and puts a proton straight into play; the
	 * other four go to the queue, and unhide then picks the lane target.
	 */
	public void reset(){
		
		initVariables();
		ProtonGame.getInstance().getListener().onRestartGame();
		background.setTextureRegion(textures.get("background"));

		for(int i=0;i<5;i++)
		{
			generateProton();
		}
		unhide();
	}

	/**
	 * Score and checksum are reset together so they still balance; lives go through setLives so
	 * the listener hears of it.
	 */
	private void initVariables() {
		queue.clear();
		protons.clear();
		nextBonus = null;
		nextProton = null;
		speed = INIT_SPEED;
		score = 0;
		combo = 0;
		cheaterFucker = -46822;
		setLives(1);
	}

	public void menuMode(){
		
		initVariables();
		background.setTextureRegion(textures.get("background"));
	}

	private void addTexture(String name, String path){
		Texture texture = new Texture(Gdx.files.internal(path));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		textures.put(name, new TextureRegion(texture));
	}
	
	private Decal createDecal(String textureName, boolean hasTransparent){  
				
		return Decal.newDecal(textures.get(textureName), hasTransparent);
	}
	
	
	public void render(WorldRenderer renderer){
		
		// While frozen, rotation follows the same curve as proton speed, scaled from 0.03.
		if(freezeTime==0)
		{
			background.rotateZ(0.03f);
		}
		else
		{
			background.rotateZ((float) Math.sqrt((0.03f/((Math.pow(FREEZE_TIME/2, 2))/0.03f)) * Math.pow((freezeTime-FREEZE_TIME/2),2)));
			
		}
		renderer.addDecal(background);
		// Timers, speed and front handling run only in state 1.
		if(isPlaying())
		{
			if(imunityTime>0)
			{
				imunityTime -= Gdx.graphics.getDeltaTime()*10;
				background.setTextureRegion(textures.get("background_imunity"));
			}
			else
			{
				background.setTextureRegion(textures.get("background"));
			}
			// A timer that has dropped below zero is zeroed on a later frame; speed grows again
			// only after that.
			if(freezeTime>0)
			{
				freezeTime -= Gdx.graphics.getDeltaTime()*10;
			}
			else
			if(freezeTime<0)
			{
				freezeTime = 0;
			}
			else
			{
				incrementSpeed();
			}
		
		// The head has passed z 0. A plain proton costs a life, or scores during immunity, and no
		// replacement is generated on this path.
		if(getProtons().peek().getDecal().getPosition().z>0){
			if(getProtons().peek().getType()==10)
			{
				if(imunityTime<=0)
				{
					setLives(getLives()-1);
					sfxLifeloss.play(1f);
				}
				else
				{
					incrementPoints();
				}
				if(getLives()==0)
				{
					gameOver();
				}
				else{
					protons.poll();
					unhide();
				}
			}
			else
			{
				// The head is a bonus, but the effect applied is that of nextBonus; with nextBonus
				// null the head is just dropped.
				if(getNextBonus()!=null){
					switch(getNextBonus().getType())
					{
						case 11:
							protons.poll();
							sfxNuclear.play(1f);
							// Every remaining entry is scored and replaced. The last pass empties
							// the list, so its generateProton puts a new proton straight into play
							// as nextProton.
							int size = protons.size();
							for(int i=0;i<size;i++)
							{
								protons.poll();
								incrementPoints();
								generateProton();
							}
							
							nuclearTime = NUCLEAR_TIME;
						break;
						case 12:
							protons.poll();
							// A second freeze in the recovery half mirrors the timer: 10 becomes
							// 70, where the factor |70-40|/40 = 0.75 matches the one at 10. At 40
							// or above nothing happens.
							if(freezeTime==0)
							{
								freezeTime = FREEZE_TIME;
								sfxFreeze.play(1f);
								
							}
							else
								if(freezeTime<FREEZE_TIME/2)
								{
									freezeTime = FREEZE_TIME-freezeTime;
									sfxFreeze.play(1f);
								}
						break;
						case 13:
							protons.poll();
							sfxSlowdown.play(1f);
							setSpeed(getSpeed()-SLOWDOWN_SPEED);
							if(getSpeed()<0)
								setSpeed(0);
						break;
						case 14:
							protons.poll();
							sfxSpeedup.play(1f);
							setSpeed(getSpeed()+SPEEDUP_SPEED);
						break;
						case 15:
							protons.poll();
							
							electronHit();
							sfxElectron.play(1f);
						break;
						case 16:
							protons.poll();
							sfxLife.play(1f);
							setLives(getLives()+1);
						break;
						case 17:
							protons.poll();
							imunityTime +=IMUNITY_TIME;
						break;
						default:
						break;
					}
					// Picks the first entry at position 0, or null if none; an empty list leaves
					// nextBonus unchanged.
					for(int i=0;i<protons.size();i++)
					{
						if(protons.get(i).getPosition()==0)
						{
							setNextBonus(protons.get(i));
							break;
						}
						if(i==protons.size()-1)
						{
							setNextBonus(null);
						}
					}
				}
				else
				{
					protons.poll();
				}
				generateProton();
								
			}
		}
		}
		// An entry leaves the queue only once the last one in play has moved past z -350, which
		// spaces them out.
		if(getProtons().peekLast()!=null)
		{
			if(getProtons().peekLast().getDecal().getPosition().z>-350){
					pollProton();
			}
		}
		
		// State 0 draws no protons here; state 2 draws them without moving them.
		if(ProtonGame.getInstance().getState()!=0)
		{
			// The loop walks backwards so that remove(i-1) does not shift entries not yet visited.
			for(int i=getProtons().size();i>0;i--)
			{
				if(ProtonGame.getInstance().getState()!=2)
				{
					if(freezeTime==0)
					{
						getProtons().get(i-1).moveToFront(speed);
					}
					else
					{
						// Reduces to speed*|freezeTime-40|/40: at speed 2, freezeTime 80 gives 2,
						// 60 gives 1, 40 gives 0 and 0 gives 2, so motion stops mid-freeze and
						// then recovers.
						getProtons().get(i-1).moveToFront((float) Math.sqrt((speed/((Math.pow(FREEZE_TIME/2, 2))/speed)) * Math.pow((freezeTime-FREEZE_TIME/2),2)));
					}
					// Entries past z 100 are dropped without being drawn.
					if(getProtons().get(i-1).getDecal().getZ()>100)
					{
						getProtons().remove(i-1);
						continue;
					}
				}
				
				renderer.addDecal(getProtons().get(i-1).getDecal());
			}
		}
		
		renderer.flushDecals();
		if(nuclearTime >0)
		{
			renderer.nuclearFlash(nuclearTime);
			nuclearTime-=Gdx.graphics.getDeltaTime()*10;
		}
		
		// Runs after drawing, on every frame and in every state.
		checkForCheater();
	}

	/**
	 * Ignored in states 0 and 2. CENTER maps to 0 and targets nextBonus; a corner counts only if
	 * it matches nextProton's position, otherwise it is a miss.
	 */
	public void input(WorldController.Keys position){
		if(ProtonGame.getInstance().getState()!=2 && ProtonGame.getInstance().getState()!=0)
		{
			int tapPosition = 0;
			if(position==WorldController.Keys.LEFT_TOP)
				tapPosition = 1;
	
			if(position==WorldController.Keys.RIGHT_TOP)
				tapPosition = 2;
	
			if(position==WorldController.Keys.LEFT_BOTTOM)
				tapPosition = 3;
	
			if(position==WorldController.Keys.RIGHT_BOTTOM)
				tapPosition = 4;
	
			if(position==WorldController.Keys.CENTER)
				tapPosition = 0;
			
			if(!isGameOver())
			{
				if(tapPosition==0)
				{
					hit(tapPosition);
				}
				else
					if(getNextProton()!=null &&getNextProton().getPosition()==tapPosition)
					{
						hit(tapPosition);
					}
					else{
						miss();
					}
			}
		}
	}


	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void incrementSpeed() {
		setSpeed(getSpeed()+Gdx.graphics.getDeltaTime()/100f*SPEED_STEP);
	}

	/**
	 * Subtracts a flat 1000 whatever the speed.
	 */
	private void electronHit() {
		score -= ELECTRON_PENALTY;
		cheaterFucker = -46822 -score;
		
		ProtonGame.getInstance().getListener().onScoreChanged(score);
	}

	/**
	 * Adds speed*10 - 9: speed 1 gives 1 and 1.5 gives 6, and below 0.9 the result is negative.
	 * The compound assignment truncates to int.
	 */
	public void incrementPoints() {
		score += (getSpeed()*BONUS_RATE-(BONUS_RATE-1));
		cheaterFucker = -46822 -score;
		
		ProtonGame.getInstance().getListener().onScoreChanged(score);
	}

	/**
	 * Mirrors incrementPoints, so at speed 1 a miss costs one point.
	 */
	public void decrementPoints() {
		score -= (getSpeed()*BONUS_RATE-(BONUS_RATE-1));
		cheaterFucker = -46822 -score;
		ProtonGame.getInstance().getListener().onScoreChanged(score);
	}

	// The checksum must mirror the score; otherwise the score was tampered with
	private void checkForCheater() {
		if(cheaterFucker+score+46822!=0)
		{
			((MainActivity)ProtonGame.getInstance().getListener()).finish();
		}
	}

	/**
	 * In game type 3 any miss takes a life and ends the round; other types lose points. Combo
	 * resets either way.
	 */
	public void miss(){
		
		sfxMiss.play(1f);
		combo = 0;
		if(ProtonGame.getInstance().getGameType()==3)
		{
			setLives(getLives() - 1);
			gameOver();
		}
		else
			decrementPoints();
	}

	public void handleCombo() {}

	/**
	 * Position 0 removes nextBonus with no effect and no points; a lane position scores only if it
	 * matches nextProton. Either way unhide and generateProton run afterwards.
	 */
	public void hit(int position){

		if(position==0)
		{
			if (getNextBonus()!= null) {
				sfxHit.play(1f);
				
				protons.remove(getNextBonus());
				
				for(int i=0;i<protons.size();i++)
				{
					if(protons.get(i).getPosition()==0)
					{
						setNextBonus(protons.get(i));
						break;
					}
					if(i==protons.size()-1)
					{
						setNextBonus(null);
					}
				}
			}
			else
			{
				miss();
			}
		}
		else if(getNextProton().getPosition()==position)
		{
			sfxHit.play(1f);
			
			protons.remove(getNextProton());
			incrementPoints();
			combo++;
			handleCombo();
		}
		unhide();
		generateProton();
	}


	/**
	 * Picks the first type-10 entry, or null if there is none; an empty list leaves nextProton
	 * unchanged.
	 */
	private void unhide()
	{
		for(int i=0;i<protons.size();i++)
		{
			Proton proton = getProtons().get(i);
			if(proton.getType()==10)
			{
				this.setNextProton(proton);
				break;
			}
			if(i==protons.size()-1)
			{
				this.setNextProton(null);
			}
		}
	}
	
	
	/**
	 * Into an empty list the new proton enters play directly; otherwise it waits in the queue.
	 * Lanes are 1 to 4.
	 */
	private void generateProton(){
		if (getProtons().size() == 0) {
			protons.add(new Proton(textures, random.nextInt(4) + 1,10,-PROTON_DISTANCE*8));
			setNextProton(protons.peek());
		}else
		{
			if(ProtonGame.getInstance().getGameType()==1 && random.nextInt(10)==1)
			{
				// In game type 1, one call in ten queues a random type from 10 to 17 instead of a
				// plain proton.
				queue.add(new Proton(textures,random.nextInt(4)+1,random.nextInt(8)+10,-PROTON_DISTANCE*8));
			}
			else
				queue.add(new Proton(textures,random.nextInt(4)+1,10,-PROTON_DISTANCE*8));
		}
	}
	
	/**
	 * Fills a vacant nextProton or nextBonus from the queue head before moving it into play; an
	 * empty queue only gets refilled, for a later call.
	 */
	private void pollProton() {
		if(queue.peek()!=null)
		{
			if(queue.peek().getType()==10)
			{
				if(getNextProton()==null)
					setNextProton(queue.peek());
			}
			else
				if(nextBonus == null)
				{
					setNextBonus(queue.peek());
				}
			getProtons().add(queue.poll());
		}else
		{
			generateProton();
		}
	}

	public LinkedList<Proton> getProtons() {
		return protons;
	}

	public void setProtons(LinkedList<Proton> protons) {
		this.protons = protons;
	}

	public Proton getNextProton() {
		return nextProton;
	}

	public void setNextProton(Proton nextProton) {
		this.nextProton = nextProton;
		if(nextProton!=null)
			this.nextProton.unhide();
	}
	
	public Proton getNextBonus() {
		return nextBonus;
	}

	public void setNextBonus(Proton nextBonus) {
		this.nextBonus = nextBonus;
		if(nextBonus!=null)
			this.nextBonus.unhide();
	}

	public int getLives() {
		return lives;
	}

	/**
	 * Every change to lives notifies the listener.
	 */
	public void setLives(int lives) {
		this.lives = lives;
		ProtonGame.getInstance().getListener().onLivesChanged(lives);
	}


	public boolean isGameOver() {
		return ProtonGame.getInstance().getState() == 3;
	}

	public boolean isPlaying() {
		return ProtonGame.getInstance().getState() == 1;
	}
	
	/**
	 * Passes the final score and the checksum to ProtonGame.
	 */
	public void gameOver(){
		background.setTextureRegion(textures.get("background_gameover"));
		ProtonGame.getInstance().gameOver(score,cheaterFucker);
	}
}
