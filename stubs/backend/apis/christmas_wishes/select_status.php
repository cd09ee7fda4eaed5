{
  "category": [
    {"category_id": 1, "category_name": "Wallpapers"},
    {"category_id": 2, "category_name": "Christmas Images"},
    {"category_id": 3, "category_name": "New Year Wishes"}
  ],
  "wallpapers": [
    {"url": "http://127.0.0.1:8765/images/wallpaper1.png"},
    {"url": "http://127.0.0.1:8765/images/wallpaper2.png"},
    {"url": "http://127.0.0.1:8765/images/wallpaper3.png"}
  ],
  "christmasImagesWishes": [
    {"url": "http://127.0.0.1:8765/images/christmas1.png"},
    {"url": "http://127.0.0.1:8765/images/christmas2.png"},
    {"url": "http://127.0.0.1:8765/images/christmas3.png"}
  ],
  "newYear": [
    {"status": "Wishing you a happy and healthy New Year!"},
    {"status": "May the new year bring you joy and peace."},
    {"status": "Cheers to a bright New Year ahead!"}
  ],
  "homeApps": [
    {"name": "Snow Globe", "desc": "Shake up a snowy scene", "thumb": "http://127.0.0.1:8765/images/app1.png", "package_name": "com.example.snowglobe"},
    {"name": "Gift List", "desc": "Keep track of your gifts", "thumb": "http://127.0.0.1:8765/images/app2.png", "package_name": "com.example.giftlist"}
  ]
}
