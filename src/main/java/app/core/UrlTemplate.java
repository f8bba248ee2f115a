/*
 * Fills numbered placeholders like {0} in a URL; each call rewrites the stored URL, so
 * substitutions accumulate.
 */
package app.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlTemplate {
	
	
	private String url="";
	
	public UrlTemplate(String url)
	{
		this.url=url;
	}

	public String replacePlaceholder(int index, String parameterValue)
	{
		String tempURL=url;
		 Pattern pattern = Pattern.compile("[{]"+index+"[}]");
		 Matcher matcher = pattern.matcher(tempURL);
		
		 try {
		 // quoteReplacement keeps a $ or backslash in the value literal; a null value throws here
		 // and is swallowed, leaving the URL unchanged.
		 tempURL=matcher.replaceAll(Matcher.quoteReplacement(parameterValue));	
		 }
		 catch(Exception e)
		 {}
		
		url=tempURL;
		
	return url;	
	}
	public String getURL()
	{
		return url;
	}
}
