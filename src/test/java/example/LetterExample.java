package example;

import com.obnodor.report.AbstractNode;
import com.obnodor.report.AbstractWorker;
import com.obnodor.report.INode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The README's report example: a caller's node, an rtf template with a loop, the filled result.
 */
public class LetterExample
{
	/** A node of named values and named lists of child nodes, as a caller writes it. */
	public static class MapNode extends AbstractNode
	{
		private Map<String, Object> values = new HashMap<String, Object>();
		private Map<String, List<INode>> children = new HashMap<String, List<INode>>();

		public MapNode put(String pName, Object pValue)
		{
			values.put(pName, pValue);
			return this;
		}

		public MapNode add(String pLoop, INode pChild)
		{
			children.computeIfAbsent(pLoop, k -> new ArrayList<INode>()).add(pChild);
			return this;
		}

		/** The key is e.g. "price(NUMBER=0.00)": its name selects the value, its type formats it. */
		public Object get(String pKey)
		{
			Tag tag = new Tag(pKey);
			String sName = tag.getKey().getName();
			
			return formatValue(tag, eval(sName, values.get(sName)));
		}

		public Enumeration<INode> getNodes(String pName)
		{
			List<INode> liNodes = children.get(pName);
			
			return liNodes == null ? null : Collections.enumeration(liNodes);
		}
	}

	public static void main(String[] pArgs) throws Exception
	{
		MapNode letter = new MapNode().put("name", "Ms Smith").put("total", 2508.5)
			.add("Items", new MapNode().put("item", "Chair").put("price", 8.5))
			.add("Items", new MapNode().put("item", "Desk").put("price", 2500));

		AbstractWorker worker = AbstractWorker.getWorker("letter.rtf");
		worker.loadDocument(LetterExample.class.getResourceAsStream("/letter.rtf"));
		worker.fillInData(letter);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		worker.saveDocument(out);
		
		System.out.println(out.toString("ISO-8859-1"));
	}
}
