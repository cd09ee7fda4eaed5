{
  "apps": [
    {"name": "Carol Book", "desc": "Lyrics of the best-loved carols", "thumb": "http://127.0.0.1:8765/images/app3.png", "package_name": "com.example.carolbook"},
    {"name": "Advent Days", "desc": "A door to open each day", "thumb": "http://127.0.0.1:8765/images/app4.png", "package_name": "com.example.adventdays"}
  ]
}
