/*
 * Saves and restores the game state as XML using Simple XML's Persister. persist writes the whole
 * GameData object to one fixed file. reload reads that file into a new object and copies each
 * field into the caller's instance, so existing references to that instance see the loaded values.
 */
package com.velderex.manvsmosquito.entity;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class FileUtilities {
	
	 Serializer mSerializer = new Persister();
	public FileUtilities(){

	}
	private void writeData(GameData data, String file){
		// Absolute path in the app's private data directory; persist and reload both use the same
		// file name, so a save can be read back.
		File result = new File("/data/data/com.velderex.manvsmosquito", file);
		try {
			// Any exception is printed and swallowed, so the method returns normally whether or
			// not the write succeeded.
			mSerializer.write(data, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void readData(GameData gameData, String file) {
		File result = new File("/data/data/com.velderex.manvsmosquito", file);
		
		// With no saved file, gameData keeps whatever values it already held.
		if(result.exists()) {
			try{
				GameData innerData = new GameData();
				innerData = mSerializer.read(GameData.class, result);
					// Fields are copied into the passed object instead of returning the new one,
					// so the caller's existing reference stays in use.
					gameData.setHD(innerData.getHD());
					gameData.setMuted(innerData.getMuted());
					gameData.setLevel(innerData.getLevel());
					gameData.setVelocity(innerData.getVelocity());
					gameData.setScore(innerData.getScore());
					gameData.setMaxClicks(innerData.getMaxClicks());
					gameData.setClicksInARow(innerData.getClicksInARow());
					gameData.setHealthMeterIndex(innerData.getHealthMeterIndex());
					gameData.setTimeRemaining(innerData.getTimeRemaining());
					gameData.setSpiderBugs(innerData.getSpiderBugs());
					gameData.setSpare3(innerData.getSpare3());
					gameData.setZapBugs(innerData.getZapBugs());
					gameData.setDifficulty(innerData.getDifficulty());
					gameData.setSpilledPop(innerData.getSpilledPop());
					gameData.setWeb(innerData.getWeb());
					gameData.setSpiderBugsUsed(innerData.getSpiderBugsUsed());
					gameData.setReset(innerData.isReset());
					gameData.setGamesPlayed(innerData.getGamesPlayed());
					gameData.setRatedGame(innerData.getRatedGame());
					gameData.setCurrentBonus(innerData.getCurrentBonus());
					gameData.setZapper(innerData.getZapper());
					gameData.setSkyIndex(innerData.getSkyIndex());
					gameData.setKey2(innerData.getKey2());
					gameData.setGlobalScoring(innerData.getGlobalScoring());
					gameData.setKey1(innerData.getKey1());
					gameData.setBugsSingleGame(innerData.getBugsSingleGame());
					gameData.setBugsLifetime(innerData.getBugsLifetime());
					gameData.setMosquitoesSingleGame(innerData.getMosquitoesSingleGame());
					gameData.setMosquitoesLifetime(innerData.getMosquitoesLifetime());
					gameData.setBonusSingleGame(innerData.getBonusSingleGame());
					gameData.setBonusLifetime(innerData.getBonusLifetime());
					gameData.setRestartAllowed(innerData.isRestartAllowed());
					gameData.setZapBugsUsed(innerData.getZapBugsUsed());
					gameData.setLadySquished(innerData.isLadySquished());
					gameData.setSpare1(innerData.getSpare1());
					gameData.setSpare2(innerData.getSpare2());
			
			} catch(Exception e){
				// An unreadable file is deleted, so the next reload finds no file and leaves
				// gameData as it is.
				result.delete();
			}
		}
	}
	public void persist(GameData data) {
		writeData(data, "gameStuff.xml");
	}
	public void reload(GameData gameData) {
		readData(gameData, "gameStuff.xml");
	}
}
