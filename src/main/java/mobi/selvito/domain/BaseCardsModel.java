package mobi.selvito.domain;

import java.util.ArrayList;
import java.util.List;

/** The cards that a game plays with. */
public class BaseCardsModel
{
	final List<String> cards = new ArrayList<String>();

	public int getCardCount()
	{
		return cards.size();
	}
}
