/*
 * Lists the game modes. Each pairs a configuration flag that enables it with a label for the
 * drawer's mode list. Whether a mode is enabled is read from resources through D at every call, so
 * D.init must have run. Navigator builds the action that opens a game from the mode's name.
 */
package mobi.selvito.domain;

import mobi.selvito.D;
import mobi.selvito.R;

public enum AppMode
{
	LEARN(R.string.play_mode_enabled_LEARN, R.string.Learn_Mode),
	REVIEW(R.string.play_mode_enabled_REVIEW, R.string.Review_Mode),
	ALPHA(R.string.play_mode_enabled_ALPHA, R.string.Shuffled_ABC),
	MEMORY(R.string.play_mode_enabled_MEMORY, R.string.Memory_Game),
	BINGO(R.string.play_mode_enabled_BINGO, R.string.Bingo),
	WORDBUBBLES(R.string.play_mode_enabled_WORDBUBBLES, R.string.Word_Bubbles),
	IMAGE_QUIZ(R.string.play_mode_enabled_IMAGE_QUIZ, R.string.Image_Quiz),
	WORD_QUIZ(R.string.play_mode_enabled_WORD_QUIZ, R.string.Word_Quiz),
	TRANSLATION_QUIZ(R.string.play_mode_enabled_TRANSLATION_QUIZ, R.string.Translation_Quiz),
	MULTI_QUIZ(R.string.play_mode_enabled_MULTI_QUIZ, R.string.Multi_Quiz),
	MIXED_QUIZ(R.string.play_mode_enabled_MIXED_QUIZ, R.string.Mixed_Quiz);

	private final int enabledFlagId;
	private final int labelId;

	AppMode(int enabledFlagId, int labelId)
	{
		this.enabledFlagId = enabledFlagId;
		this.labelId = labelId;
	}

	public int getLabelId()
	{
		return labelId;
	}

	public boolean isCurrentlyEnabled()
	{
		// The flag is a string resource parsed as a boolean, so any text other than true counts as
		// disabled.
		return D.getAppDefinition().isSet(enabledFlagId);
	}
}
