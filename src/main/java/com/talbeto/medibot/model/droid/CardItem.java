/*
 * Holds display data for one card: name, code, manufacturer text, a points value and two image
 * names derived from photo paths.
 */
package com.talbeto.medibot.model.droid;

public class CardItem {
	
	public String name;
	public String text;
	public String image;
	public String imageLarge;
	public String code;
	public int points;
	
	public CardItem(String name,String code,String manufacturer,String photo,String personId,String photoLarge,int lev,String modMan) {
		
		this.name = name;
		this.text = manufacturer;
		this.code = code;
		
		// "/Images/" is removed, then the name is lowercased and ".jpg" is removed. For example,
		// "/Images/Foo.JPG" becomes "Foo.JPG", then "foo.jpg", then "foo". photo must be non-null.
		String imgName = photo.replace("/Images/", "");
		imgName = imgName.toLowerCase();
		imgName = imgName.replace(".jpg", "");
		this.image =  imgName;
		// An empty result falls back to the lowercased standard image name with no extension.
		if(this.image.isEmpty())
			this.image = "M_Standard.jpg".toLowerCase().replace(".jpg", "");
		
		
		// The same steps apply to photoLarge, with its own large standard fallback.
		imgName = photoLarge.replace("/Images/", "");
        imgName = imgName.toLowerCase();
        imgName = imgName.replace(".jpg", "");
        this.imageLarge =  imgName;
		if(this.imageLarge.isEmpty())
			this.imageLarge = "M_Standard_Large.jpg".toLowerCase().replace(".jpg", "");
				
		this.points = lev;
	}
	
}
