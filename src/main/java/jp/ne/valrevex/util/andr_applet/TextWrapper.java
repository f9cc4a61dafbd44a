/*
 * Splits a string into display lines that fit a pixel width, measuring text with the shared
 * DrawContext after applying the given font. Japanese text is cut character by character, then
 * punctuation, ellipses and closing brackets that would start the next line are moved back onto
 * the line before. Other text breaks at spaces. Explicit newlines also start new lines.
 * addBrackets wraps a string in one of four bracket styles, full-width when the game is Japanese.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 文字列を、指定の幅で改行させる。
 * 日本語と英語で処理を分ける。
 */
public class TextWrapper
{
  
  public static SynchronizedList<String> wrapLines(String text, int width, FontHolder fontHolder)
  {
    SynchronizedList<String> lines = new SynchronizedList<String>();
    // Texts of two characters or fewer come back as one line without measuring, even if they
    // contain a newline.
    if (text.length() <= 2)
    {
      // 2文字以下はそのまま
      lines.append(text);
      return lines;
    }
    DrawContext gr = GameRegistry.getGraphics();
    // The font must be applied before any getTextWidth call, since every width below is measured
    // with it.
    gr.applyPaintEffect(fontHolder);

    // When the whole text fits, only its newlines split it. String.split drops trailing empty
    // strings, so "ab\n\n" gives just "ab".
    if (gr.getTextWidth(text) <= width)
    {
      // 明示的な改行
      String[] list = text.split("\n");
      for (int i = 0; i < list.length; i++)
      {
        lines.append(list[i]);
      }
      return lines;
    }
    
    if(GameRegistry.getGame().isJapanese())
    {
      while (true)
      {
        int lineEndNo = text.indexOf('\n');
        // A first line that ends at a newline is emitted whole when it fits, and that newline is
        // consumed.
        if (lineEndNo != -1 && gr.getTextWidth(text.substring(0, lineEndNo)) <= width)
        {
          lines.append(text.substring(0, lineEndNo));
          text = text.substring(lineEndNo + 1);
        }
        else if (gr.getTextWidth(text) > width)
        {
          // dividePoint is the first prefix length i that is too wide, minus one. Example: if 6
          // characters overflow, dividePoint is 5. If no shorter prefix overflows, all but the
          // last character are taken.
          int dividePoint = text.length() - 1;
          for (int i = 1; i < text.length(); i++)
          {
            if (width < gr.getTextWidth(text.substring(0, i)))
            {
              dividePoint = i - 1;
              break;
            }
          }
          String aLine;

          aLine = text.substring(0, dividePoint);
          text = text.substring(dividePoint);

          int brindex = text.indexOf("\n");
          // lastLine never holds more than one '\n'. The patterns below use (?s) so that '.' also
          // matches newlines, because matches() must cover the whole string.
          String lastLine = text;
          // With two or more newlines in text, lastLine is cut after the first one; otherwise it
          // is the whole of text.
          if (brindex != -1)
          {
            lastLine = text.substring(brindex + 1);
            if (lastLine.indexOf("\n") != -1)
            {
              //　最終行ではないし、改行が2つある場合のみ
              lastLine = text.substring(0, brindex + 1);
            }
            else
            {
              lastLine = text;
            }
          }

          // 行のはじめに句読点が来る場合は処理する
          if (lastLine.matches("(?s)^^……\n.*"))
          {
            aLine += text.substring(0, 2);
            text = text.substring(3);
          }
          else if (lastLine.matches("(?s)^……」\n.*"))
          {
            aLine += text.substring(0, 3);
            text = text.substring(4);
          }
          else if (lastLine.matches("(?s)^……。\n.*"))
          {
            aLine += text.substring(0, 3);
            text = text.substring(4);
          }
          else if (lastLine.matches("(?s)^……。」\n.*"))
          {
            aLine += text.substring(0, 4);
            text = text.substring(5);
          }
          else if (lastLine.matches("(?s)^……」.*"))
          {
            aLine += text.substring(0, 3);
            text = text.substring(3);
          }
          else if (lastLine.matches("(?s)^……。.*"))
          {
            aLine += text.substring(0, 3);
            text = text.substring(3);
          }
          else if (lastLine.matches("(?s)^…….*"))
          {
            aLine += text.substring(0, 2);
            text = text.substring(2);
          }
          else if (lastLine.matches("(?s)^\\.\\.\\.\n.*"))
          {
            aLine += text.substring(0, 3);
            text = text.substring(4);
          }
          else if (lastLine.matches("(?s)^\\.\\.\\.[\"」”]\n.*"))
          {
            aLine += text.substring(0, 4);
            text = text.substring(5);
          }
          else if (lastLine.matches("(?s)^\\.\\.\\.[\"」”].*"))
          {
            aLine += text.substring(0, 4);
            text = text.substring(4);
          }
          else if (lastLine.matches("(?s)^\\.\\.\\..*"))
          {
            aLine += text.substring(0, 3);
            text = text.substring(3);
          }
          else if (lastLine.matches("(?s)^[。、．，\\., !！?？\"][」”]\n.*"))
          {
            aLine += text.substring(0, 2);
            text = text.substring(3);
          }
          else if (lastLine.matches("(?s)^[。、．，\\., !！?？\"][」”].*"))
          {
            aLine += text.substring(0, 2);
            text = text.substring(2);
          }
          else if (lastLine.matches("(?s)^[。、．，\\., !！?？\"」”]\n.*"))
          {
            aLine += text.charAt(0);
            text = text.substring(2);
          }
          else if (lastLine.matches("(?s)^[。、．，\\., !！?？\"」”].*"))
          {
            aLine += text.charAt(0);
            text = text.substring(1);
          }
          // One cut is made per pass; the loop then re-examines the rest.
          lines.append(aLine);
        }
        else
        {
          // The rest fits and has no fitting newline line ahead, so it becomes the final line.
          lines.append(text);
          break;
        }
      }
    }
    else
    {
      while (true)
      {
        // A leading newline yields an empty line.
        if (text.length() != 0 && text.charAt(0) == '\n')
        {
          lines.append("");
          text = text.substring(1);
          continue;
        }
        // Scanning starts at index 1, so the first character is never a break point and its width
        // is not added to current.
        int index = 1;
        int current = 0;
        int wordIndex = -1;
        boolean nextLine = false;
        boolean wordBreak = false;
        while (index < text.length())
        {
          char value = text.charAt(index);
          current += gr.getTextWidth(value + "");
          if (value == '\n')
          {
            if (text.length() > index + 1)
            {
              lines.append(text.substring(0, index));
              text = text.substring(index + 1);
              if (gr.getTextWidth(text) <= width)
              {
                nextLine = false;
                break;
              }
              else
              {
                nextLine = true;
                break;
              }
            }
            else
            {
              lines.append(text.substring(0, index));
              text = "";
              nextLine = true;
              break;
            }
          }
          else if (value == ' ')
          {
            // Remembers the latest space as the break candidate.
            wordIndex = index;
          }
          else if (width < current && wordIndex != -1)
          {
            if (text.length() > wordIndex + 1)
            {
              lines.append(text.substring(0, wordIndex));
              text = text.substring(wordIndex + 1);
              if (gr.getTextWidth(text) <= width)
              {
                nextLine = false;
                wordBreak = false;
                break;
              }
              else
              {
                nextLine = false;
                wordBreak = true;
                break;
              }
            }
            else
            {
              lines.append(text.substring(0, wordIndex));
              text = "";
              nextLine = false;
              wordBreak = true;
              break;
            }
          }
          index++;
        }
        // A newline just consumed, or one still left in text, forces another pass.
        if (nextLine || text.indexOf('\n') != -1)
        {
          continue;
        }
        // Stops when the rest fits or the scan found no word break. The rest is then appended as
        // the last line, which is an empty string after a trailing newline.
        if (gr.getTextWidth(text) <= width || !wordBreak)
        {
          break;
        }
        if (text.length() == 0)
        {
          return lines;
        }
      }
      lines.append(text);
    }
    return lines;
  }

  /**
   * テキストの括弧による修飾。
   * @param s 修飾する文字列
   * @param pattern 括弧の種類
   * @return 修飾した文字列
   */
  public static String addBrackets(String s, int pattern)
  {
	boolean isJapanese = GameRegistry.getGame().isJapanese();
    // Patterns 0 to 3 give round, square, lenticular and angle brackets, in full-width forms for
    // Japanese. Outside Japanese, pattern 2 uses square brackets like pattern 1. Any other pattern
    // returns s unchanged.
    switch(pattern)
    {
    case 0:
      if(isJapanese)
      {
        return "（" + s + "）";
      }
      return "(" + s + ")";
    case 1:
      if(isJapanese)
      {
        return "［" + s + "］";
      }
      return "[" + s + "]";
    case 2:
      if(isJapanese)
      {
        return "【" + s + "】";
      }
      return "[" + s + "]";
    case 3:
      if(isJapanese)
      {
        return "＜" + s + "＞";
      }
      return "<" + s + ">";
    }

    return s;
  }
}
