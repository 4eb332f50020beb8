/*
 * Saves a string as a one-line text file and reads a text file back as one string. Failures come
 * back as a false or null result rather than as an exception.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

/** テキストファイル入出力
 * 
 */
class
IoControl
{
  // 文字列をテキストファイルに保存
  boolean
  textWrite(String s,File f2)
  {
    PrintWriter pr=null;
    boolean b=false;
    try{
      pr=new PrintWriter(new BufferedWriter(new FileWriter(f2)));
      // println adds a line separator, which textRead drops again.
      pr.println(s);
      System.out.println("\u5b8c\u4e86");
      b=true;
      pr.close();
      return b;
    }catch(NullPointerException ex){
      return b;
    }catch(Exception ex){
      ex.printStackTrace();
      return b;
    }finally{
      if(pr != null){
        pr.close();
      }
    }
  }

  // テキストファイルに保存した文字列を取り出す
  String
  textRead(File f1)
  {
    BufferedReader br=null;
    String s="";
    try{
      br=new BufferedReader(new FileReader(f1));
      String line;
      while((line=br.readLine()) != null){
        // Line breaks are dropped, so multi-line content is joined into one string; an empty file
        // yields an empty string, not null.
        s+=line;
      }
      br.close();
    } catch(FileNotFoundException exf) {
      try{
        br.close();
      }catch(Exception ex1){
      }
      System.out.println("\u30d5\u30a1\u30a4\u30eb\u306e\u4f8b\u5916");
      // A missing or unreadable file gives null, which tells Adopter that no folder is saved.
      return null;
    } catch(NullPointerException ex) {
      System.out.println("\u30dd\u30a4\u30f3\u30bf\u30fc\u306e\u4f8b\u5916");
      return null;
    } catch(Exception ex2) {
      System.out.println("\u305d\u306e\u4ed6\u306e\u4f8b\u5916");
      ex2.printStackTrace();
      return null;
    }
    return s;
  }
}
