-- Stand-in mod script for IxviFen's tries and tests: an unpacked mod folder for the details view.
script.on_init(function() game.print("outils-mineur") end)
