/*
 * Lists the image file names in a folder through its own name filter.
 */
import java.io.File;
import java.io.FilenameFilter;

class
FileCheck
implements FilenameFilter
{
  // FilenameFilterのaccept()をオーバーライドするためにクラス化

  String[] dCheck(File fi)
  {
    // Returns a one-element message array when list yields null, for example for a missing folder.
    if(fi.list(this) != null)
      return fi.list(this); // 該当ファイルの名前を格納したString配列を返す
    else{
      String[]ls={"\u30c7\u30a3\u30ec\u30af\u30c8\u30ea"+fi.getName()+"\u306b\u9069\u5207\u306a\u753b\u50cf\u306f\u5b58\u5728\u3057\u307e\u305b\u3093\u3002"};
      return ls;
    }
  }

  public boolean
  accept(File f,String name)
  {
    // Only lower-case .jpg names pass, or .jpeg names when f.length() is below 14000.
    if(
      name.endsWith(".jpg") ||
      (
        name.endsWith(".jpeg") &&
        f.length()<14000
      )
    ){
      return true;
    }

    return false;
  }
}
