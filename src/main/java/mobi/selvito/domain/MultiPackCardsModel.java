package mobi.selvito.domain;

import java.util.List;

/** The cards of several packs together. */
public class MultiPackCardsModel extends BaseCardsModel
{
	public MultiPackCardsModel(List<Pack> packs)
	{
		for (Pack pack : packs)
		{
			pack.initPack();
			cards.addAll(pack.cards);
		}
	}
}
